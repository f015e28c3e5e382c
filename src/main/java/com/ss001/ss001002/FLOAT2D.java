/*
 * Mutable float x,y pair; copy overwrites this pair with another's values instead of making a new
 * object.
 */
package com.ss001.ss001002;

/**
 * <conceptual>
 *  ２次元構造
 *</conceptual>
 */
public class FLOAT2D
{
    public float x,y;

    public FLOAT2D()
    {
        this.x = 0.0f;
        this.y = 0.0f;
    }

    public FLOAT2D(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

	public void copy(FLOAT2D src){
        this.x = src.x;
        this.y = src.y;
    }
}
