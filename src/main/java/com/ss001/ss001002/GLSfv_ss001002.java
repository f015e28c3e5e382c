/*
 * GLSurfaceView that installs an SsRenderer only when the device reports OpenGL ES 2.0 or newer;
 * otherwise no renderer is set and ssren stays null.
 */
package com.ss001.ss001002;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * <conceptual>
 *    OpenGL ES 2.0 描画用のSurfaceView
 * </conceptual>
 */


public class GLSfv_ss001002 extends GLSurfaceView
{

    public SsRenderer ssren;                    //スプライト描画

/**
 * <pre>
 *   ＯＰＥＮＧＬ　コンストラクタ
 *
 * 注意点:
 * 1)openGL ES2.0 に対応している端末でのみ描画モジュールを登録する
 *
 * </pre>
 */
    public GLSfv_ss001002(Context context,V_ss001002 view,AXTRANS axtrans,SndMan soundManager)
    {
        super(context);

        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means 2.0.
        if(((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000)
        {
            // The client version has to be set before setRenderer is called.
            setEGLContextClientVersion(2);

            //描画モジュール登録作業
            ssren = new SsRenderer(context,view,axtrans,soundManager);
            setRenderer(ssren);
        }

        return;
    }

    public void mFree()
  {
      // ssren is null both when the device lacked ES 2.0 and after an earlier mFree, so calling
      // this again does nothing.
      if(ssren != null)
      {
          ssren.mFree();
          ssren = null;
      }
      return;
  }
}
