/*
 * Manages one active number word, built from glyph objects, on top of NOBJManager. ptagindex is -1
 * when no word is active. makePtag creates the word, the setPtagposi calls reposition it, and
 * setJumpptag switches its glyphs to a jump motion and releases the index for the next word.
 * movePtag drives the glyphs of every live word toward a fixed spot and deletes each word whose
 * glyphs have all stopped. It returns the sum of the pd values of those words.
 */
package com.ss001.ss001002;

public class PtagManager extends NOBJManager{

    private final int MPOINT=1024;
    private int ptagindex;

    public PtagManager(int max,int kind){
        super(max,kind,-1);
        clearAllPTObj();
    }

    public void mPtagFree()
    {
        mNObjFree();
    }

    public void clearAllPTObj(){

        clearAllWObj();
        ptagindex=-1;
    }

    /**
     * Creates a word only when none is active, so repeat calls while one exists do nothing.
     */
    public void makePtag(byte [] c,int pd,float px,float py,int score){

        if(ptagindex==-1) {
            ptagindex = makeNumber(c,pd, 4, px, py, score, 0.6f, 1.3f);
        }
    }

    public void setPtagposi(byte[] c,int pd, float px, float py) {

        if (ptagindex > -1) {
            this.pd[ptagindex]=pd;
            // setPoint may hand back a different index, so ptagindex takes its result.
            ptagindex=setPoint(c,ptagindex, this.pd[ptagindex], px, py, 1.3f);
        }
    }
    public void setPtagposi(byte[] c,float px, float py) {

        if (ptagindex > -1) {
            ptagindex=setPoint(c,ptagindex, this.pd[ptagindex], px, py);
        }
    }
    /**
     * Every glyph is switched to the word-jump motion, then ptagindex is released; the word itself
     * stays live until movePtag finishes it.
     */
    public void setJumpptag(){
        if (ptagindex>-1) {
            for(int i=0;i<wd[ptagindex].nlp;i++){
                setMtID(wd[ptagindex].objindex[i],CD.MTD_WORDJUMP);
            }
            ptagindex = -1;
        }
    }
    public int movePtag(MotionManager mm){

        int px,score=0;

        for(int i=0;i<wmax;i++){

            if(wd[i].f>0){

                boolean delf=true;
                for(int j=0;j<wd[i].nlp;j++)
                {
                    int index  = wd[i].objindex[j];
                    // Glyphs pair up on x: j of 0 and 1 aim at 400 units, and 2 and 3 at 415.6,
                    // which is 409600 and 425574 in fixed point. All aim at a y of 440.
                    px = (int)((400 + (15.6f*((float)(j/2))))*MPOINT);
                    // With endf of 1, an arriving glyph is held rather than freed, so it returns
                    // false on later frames; the word waits until every glyph has arrived.
                    if(moveMTMT(mm,index,px, (int) (440f*MPOINT),1))
                    {
                        delf=false;
                    }
                }

                // Only when no glyph of the word moved this frame is its pd value scored and the
                // word deleted.
                if(delf){
                    score+=pd[i];
                    delWord(i);
                }
            }
        }
        return score;
    }

    public void delPtag(){

        if(ptagindex!=-1){
            delWord(ptagindex);
            ptagindex=-1;
        }
    }

    public int getPtagindex(){
        return ptagindex;
    }

}
