package com.ss001.ss001002;

import java.util.Locale;

public class AXTRANS
{
	public	float	xoffset;
	public	float	yoffset;

	public	float	scrxwide_hard;	/* Target Screen X-wide Hard w       */
	public	float	scryhigh_hard;	/* Target Screen Y-high Hard h       */
	public	float	scrxwide_game;	/* Usefull for game                  */
	public	float	scryhigh_game;	/* Usefull for game                  */
	public	float	scrxwide_param;	/* Usefull for param ( operater )    */
	public	float	scryhigh_param;	/* Usefull for param ( operater )    */
	public	float	asp;			/* aspect ( game 770x480 = 0.563 )   */
	public	float	viewf_bmp;		/* Viewf For Bitmap w/game070         */

	public	float	tx_htg;		/* transx, transy matrix             */
	public	float	ty_htg; 
	public	float	tx_gth; 
	public	float	ty_gth; 
	public	float	tx_pth; 
	public	float	ty_pth; 
	public	float	tx_htp; 
	public	float	ty_htp; 

	public	float	xoffset_hard;	/* adj touchpad position offset      */
	public	float	yoffset_hard;	/* adj touchpad position offset      */
	public	float	xoffset_game;	/* for GUI adj position offset       */
	public	float	yoffset_game;	/* for GUI adj position offset       */
	public	float	xoffset_param;	     /* for GUI adj position offset  */
	public	float	yoffset_param;	     /* for GUI adj position offset  *//* GUI X, Y offset amount to Center */
	public	boolean	japanese_f;	/* japanese flag                     */


	public	float	densityDpi;	/* screen density dpi                */
	public	float	ampcomp;	/* ampcomp  HVGA = 0.65 , QVGA = 0.65f*/

	public AXTRANS(int w,	int h,	int den) {
		super();
		scrxwide_hard = (float)w ;
		scryhigh_hard = (float)h ;

		scrxwide_game = 480f;	/* CONST Value requi0 */
		scryhigh_game = 770f;	/* CONST Value requi0 */

		scrxwide_param = 480f;	/* CONST Value requi0 */
		scryhigh_param = 770f;	/* CONST Value requi0 */
									
		asp = 0.5633803f;		/* aspect */
		viewf_bmp = scrxwide_hard / 480f;  /* For bitmap resolution 480x770 */

		// w or h of zero makes these factors infinite; the constructor does not check.
		tx_htg = 480f / scrxwide_hard;
		ty_htg = 770f / scryhigh_hard;

		tx_gth = scrxwide_hard / 480f;
		ty_gth = scryhigh_hard / 770f;
		
		tx_pth = scrxwide_hard / 480f;
		ty_pth = scryhigh_hard / 770f;

		tx_htp = 480f / scrxwide_hard;
		ty_htp = 770f / scryhigh_hard;

		
		ampcomp = 0.65f;

		densityDpi = den; 

		// Multiplying by 0f makes every offset zero whatever the density.
		xoffset_hard= densityDpi * 0f;
		xoffset_game= tx_htg * xoffset_hard;
		xoffset_param=tx_htp * xoffset_hard;
		yoffset_hard= densityDpi * 0f;
		yoffset_game= ty_htg * yoffset_hard;
		yoffset_param=ty_htp * yoffset_hard;
		japanese_f=false;
		
		Locale locale = Locale.getDefault();
		// Only ja_JP and plain ja match; other Japanese variants leave japanese_f false.
		if (locale.equals(Locale.JAPAN) || locale.equals(Locale.JAPANESE)) {
			japanese_f=true;
		}
	}

	public	float	transx_gth(float x)
	{
		// Maps about the centers. Example: hard w=960, game x=480 gives (240/480)*960+480 = 960.
		return ( ( (x - scrxwide_game / 2f) / scrxwide_game ) * scrxwide_hard + scrxwide_hard / 2f );
	}

	public	float	transy_gth(float y)
	{
		// Inverse of transy_htg. Scaling is by the game width and asp rather than by
		// scryhigh_game, so y is not stretched to fill the hard height. Example: hard h=1540, game
		// y=385 maps to 770, the hard center.
		return ( ( (y - scryhigh_game / 2f) / scrxwide_game ) * scryhigh_hard * asp  + scryhigh_hard / 2f );
	}
		
	public	float	transx_htg(float x)
	{
		return ( (x-scrxwide_hard / 2f	) / scrxwide_hard * scrxwide_game + scrxwide_game / 2f );
	}

	public	float	transy_htg(float y)
	{
		// Undoes transy_gth, so the two must change together. Example: h=1540, y=1540 gives
		// (770*480/1540)/0.5633803+385, about 811.
		return ( ( (y-scryhigh_hard / 2f) * scrxwide_game / scryhigh_hard)  / asp + scryhigh_game / 2f );
	}

}
