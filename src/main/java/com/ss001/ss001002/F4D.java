/*
 * Four floats stored under three independent name sets; the four-argument constructor copies each
 * value into its colour, vector and edge name alike.
 */
package com.ss001.ss001002;

/**
 * <conceptual>
 *     ４次元構造
 * </conceptual>
 */
public class F4D
{
    public float r,g,b,a;
    public float x,y,z,w;
    public float left,right,top,bottom;

    public F4D()
    {
        r = 0.0f;g = 0.0f;b = 0.0f;a = 0.0f;
        x = 0.0f;y = 0.0f;z = 0.0f;w = 0.0f;
        left = 0.0f;right = 0.0f;top = 0.0f;bottom = 0.0f;
    }

    public F4D(float r,float g, float b,float a)
    {
        this.r = r;x = r;left = r;
        this.g = g;y = g;right = g;
        this.b = b;z = b;top = b;
        this.a = a;w = a;bottom = a;
    }
}
