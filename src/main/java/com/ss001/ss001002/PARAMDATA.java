/*
 * Holds six float parameters, zeroed at construction, and a max value; mFree drops the array.
 */
package com.ss001.ss001002;

public class PARAMDATA {

    public float p[]=new float[6];
    public int max;

    public PARAMDATA(){

        for(int i=0;i<6;i++) p[i]=0f;
    }

    public void mFree()
    {
        if (p != null) {
            p =null;
        }
    }

}
