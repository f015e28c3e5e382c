/*
 * Holds three integer components of a point or vector, each starting at zero.
 */
package com.ss001.ss001002;

/**
 * <conceptual>
 *  ３次元構造 (固定小数点 : 1024 = 1.0)
 *</conceptual>
 */
public class MFPLONG3D
{
    public int x,y,z;

    public MFPLONG3D()
    {
        this.x = 0;
        this.y = 0;
        this.z = 0;
    }
}
