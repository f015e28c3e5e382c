/*
 * Mutable float x,y,z triple that starts at zero; copy overwrites all three fields from another
 * instance and shares nothing with it.
 */
package com.ss001.ss001002;

/**
 * <conceptual>
 *  ３次元構造
 *</conceptual>
 */
public class FLOAT3D
{
    public float x,y,z;

    public FLOAT3D()
    {
        this.x = 0.0f;
        this.y = 0.0f;
        this.z = 0.0f;
    }

    public FLOAT3D(float x, float y, float z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

	public void copy(FLOAT3D src){
        this.x = src.x;
        this.y = src.y;
        this.z = src.z;
    }
}
