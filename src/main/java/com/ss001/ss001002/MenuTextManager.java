/*
 * Builds the vertex data for bitmap-font menu text and maps text bytes to glyph ids. The
 * constructor reads a CSV asset twice through loadTexData: first it counts rows to size
 * positionData, then it fills one six-vertex quad per glyph, with 8 floats per vertex, sized and
 * textured from the glyph's pixel rectangle. BMPchrCode turns the byte at an index into a glyph id
 * under one of three style types. mtstrlen calls it through the one-element charCode scratch array
 * to count displayed characters, and getPvd hands out the quad array itself.
 */
package com.ss001.ss001002;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MenuTextManager {
    public static final     int     MTTIDNUM0       = 0;
    public static final     int     MTTIDALFA0      = 24;
    public static final     int     MTTIDCURSOL     = 218;
    public static final     int     MTTIDJAPANESE   = 100;
    private                 byte[]  MTLSNCHAR       ={ '0','1','2','3','4','5','6','7','8','9','-','!','?',':',';','.',',','*','+','/','(',')','[',']'};
    private     int             rowCount;
    private     int[]           charCode;
    private     float[]         positionData;

    /**
     * Unit quad centred on the origin, drawn as two triangles; loadTexData copies it per glyph,
     * scaling X and Y and replacing every U and V.
     */
    private final float MTSPRITE[]={
            // X, Y, Z, NX, NY, R, U, V
            -0.5f, -0.5f, 0.0f, 0,0,1, 0.08f, 0.08f, //バーテックス0
            0.5f, -0.5f, 0.0f, 0,0,1, 0.42f, 0.08f, //バーテックス1
            -0.5f,  0.5f, 0.0f, 0,0,1, 0.08f, 0.42f, //バーテックス2
            -0.5f,  0.5f, 0.0f, 0,0,1, 0.08f, 0.42f, //バーテックス2
            0.5f, -0.5f, 0.0f, 0,0,1, 0.42f, 0.08f, //バーテックス1
            0.5f,  0.5f, 0.0f, 0,0,1, 0.42f, 0.42f, //バーテックス3
    };

    public MenuTextManager (Context context){
        final int VERTEXCOUNT = 6;
        final int DATALEN = 8;
        final String tPosTbl = "mtx_position_ss001002.csv";

        // A null target selects the counting pass, which leaves out the texture-size header line,
        // so the array holds glyph ids 0..rowCount−1.
        rowCount = loadTexData( null, context, tPosTbl);
        positionData = new float[rowCount * DATALEN * VERTEXCOUNT];
        loadTexData( positionData, context, tPosTbl);
        charCode = new int[1];
    }

    public void mFree () {
        if (positionData != null) { positionData = null; }
        if (charCode != null) { charCode = null; }
    }

    private int loadTexData( float[] texData, Context context, String fName){
        final int VERTEXCOUNT = 6;
        final int DATALEN = 8;
        int rcount = 0;
        String line="";
        String[] list;
        float tw = 0, th = 0;
        float umax, vmax, umin, vmin;

        AssetManager as = context.getResources().getAssets();
        InputStream is = null;
        BufferedReader br = null;
        try{
            if(null == texData){
                is = as.open(fName);
                br = new BufferedReader(new InputStreamReader(is));
                while((line = br.readLine()) != null)
                {
                    // Empty lines are skipped like comments.
                    if(line.length() > 0 && '#' != line.charAt(0)){
                        rcount++;
                    }
                }
                rcount--;
            }else{
                is = as.open(fName);
                br = new BufferedReader(new InputStreamReader(is));
                // The header is taken from the very first line, unlike in the count pass, so the
                // file must start with "width,height" and not with a comment.
                line = br.readLine();
                list = line.split(",");
                tw = Integer.parseInt(list[0]);
                th = Integer.parseInt(list[1]);

                int ofset = 0;
                float dx=0,dy=0,sx=0,sy=0;
                while((line = br.readLine()) != null)
                {
                    if(line.length() == 0 || '#' == line.charAt(0)){
                        continue; //　# が始頭の行はコメント行で処理しない
                    }
                    list = line.split(",");
                    for (int ii = 0; ii < list.length; ii++) {
                        switch(ii) {
                            // Column 0 is the glyph id; each glyph owns 48 floats, so id 3 starts
                            // at 144, and an id at or above the row count falls outside the array.
                            case 0:     ofset = Integer.parseInt(list[ii]) * DATALEN * VERTEXCOUNT;
                                        break;
                            case 1:	    dx = Integer.parseInt(list[ii]);
                                        break;
                            case 2: 	dy = Integer.parseInt(list[ii]);
                                        break;
                            case 3: 	sx = Integer.parseInt(list[ii]);
                                        break;
                            case 4: 	sy = Integer.parseInt(list[ii]);
                                        break;
                            // The sixth column must parse as an integer, but its value is not
                            // kept.
                            case 5: 	Integer.parseInt(list[ii]);
                                        break;
                            default:    break;
                        }
                    }
                    for( int ii = 0; ii < VERTEXCOUNT*DATALEN; ii++){
                        texData[ofset+ii] = MTSPRITE[ii];
                        // Position X and Y become pixel sizes, e.g. a 16×24 glyph spans −8..8 by
                        // −12..12.
                        if(ii%DATALEN==0){ texData[ofset+ii] = MTSPRITE[ii] * sx; }
                        if(ii%DATALEN==1){ texData[ofset+ii] = MTSPRITE[ii] * sy; }
                    }
                    // Converts the pixel rectangle to texture coordinates, e.g. a 256-wide texture
                    // with dx 32 and sx 16 gives U from 0.125 to 0.1875.
                    umin =  dx / tw; umax =  (dx + sx)/ tw;
                    vmin =  dy / th; vmax =  (dy + sy)/ th;
                    if( umax > 1){umax = 1;}
                    if( vmax < 0){ vmax = 0;}
                    // U and V sit at offsets 6 and 7 of each 8-float vertex; template vertices 0
                    // and 1 get vmin, 2 and 3 get vmax, and the duplicated vertices match.
                    texData[ofset + 6] = umin; texData[ofset + 14] = umax; texData[ofset + 22]= umin;
                    texData[ofset + 30]= umin; texData[ofset + 38]= umax ; texData[ofset + 46]= umax ;
                    texData[ofset + 7] = vmin; texData[ofset + 15]= vmin ; texData[ofset + 23]= vmax ;
                    texData[ofset + 31]= vmax; texData[ofset + 39]= vmin ; texData[ofset + 47]= vmax ;

                    rcount++;
                }
            }
        }catch(IOException ee){
            return -1;
        }finally{
            try {
                br.close();
            } catch (IOException ee) {
                return -1;
            }
        }
        return rcount;
    }

    public int BMPchrCode( byte[] str, int txIdx, int[] chCode, int type){
        int incNext = 0;
        // Types above 2 fall back to 2, keeping ids within three bands of 50; letters take band +
        // 24..49, e.g. type 1 'C' gives 76.
        if( 3 <= type ){ type = 2;}
        if( 'A' <= str[txIdx] && str[txIdx] <= 'Z')
        {       // A - Z 'A'=24  'Z'=49
            chCode[0] = type * 50 + 24 + ((int) str[txIdx] - (int) 'A');
            incNext = 1;
        }else if( 'j' == str[txIdx] && txIdx + 2 < str.length ){  //　 j に続く2桁の数字で指定する文字
            type = type + 100;
            // "j" plus two digits picks code 100 + type + n*2, so the two types at 100 interleave;
            // a j without two bytes after it is looked up as a plain character.
            chCode[0] = type + ((str[txIdx+1] - (int) '0') * 10 + (str[txIdx+2] - (int) '0')) * 2;
            // Returns 3 so callers also skip the two digits, e.g. type 0 "j07" gives 100 + 7×2 =
            // 114.
            incNext = 3;
        }else{
            chCode[0] = -1;
            // Symbols and digits come from MTLSNCHAR, whose 24 entries end where the letters
            // start; '?' at index 12 in type 0 is id 12. Unmatched bytes give −1 and consume 0
            // bytes.
            for( int ii = 0 ; ii < MTTIDALFA0 ; ii ++){
                if( str[txIdx] == MTLSNCHAR[ii]){
                    chCode[0] = type * 50 + ii;
                    incNext = 1;
                    break;
                }
            }
        }
        return incNext;
    }

    public int mtstrlen( byte[] text ){
        int txlen = text.length;
        int mlen = 0;
        // Writes into the shared charCode scratch array, so it must not be called after mFree.
        charCode[0] = 0;
        for( int tn = 0 ; tn < txlen ; tn++) {
            if (text[tn] == 0) {
                tn = txlen;
                continue;
            }
            int incNext = BMPchrCode(text, tn, charCode, 0);
            if( charCode[0] >= 0){
                mlen++;
                // Recognised glyphs skip their extra bytes, and unrecognised bytes still count as
                // one character, so "Aj12?" counts 3 and "a?" counts 2.
                tn = tn +(incNext - 1);
            }else{
                mlen++;
            }
        }
        return mlen;
    }

    /**
     * Returns the field itself, so callers see and can change the loaded vertices, and they get
     * null after mFree.
     */
    public float[] getPvd(){ return positionData;}
}
