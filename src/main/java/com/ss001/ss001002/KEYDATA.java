/*
 * Holds one key's position, type and display values, plus a 48-slot objindex array that mFree
 * drops.
 */
package com.ss001.ss001002;

public class KEYDATA{
	public float px, py;
	public int objindex[];
	public int nlp;
	public int ktype;
	public int npid;
	public int brightness;
	public int color;

	public KEYDATA(){
		objindex = new int[48];

	}

	public void mFree(){
		if( objindex != null ){ objindex = null; }
	}
}
