/*
 * One ranking entry with a flag, stage, points and two names. putByteBuffer and getByteBuffer
 * carry point, stage and uid through a fixed 28-byte layout; f and uname are not stored.
 */
package com.ss001.ss001002;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class RANKDATA {

    public boolean f;
    public int stage,point;
    public String uid,uname ;

    public RANKDATA() {
        f=false;
        stage=0;
        point=0;
        uid =new String("NULL");
        uname =new String("NULL");
    }

    public void mFree() {

        if (uid != null) {
            uid =null;
        }

        if (uname != null) {
            uname =null;
        }
    }

    /**
     * Writes from position 0: point, then stage, then a 20-byte block. The block holds a length
     * byte and the uid's characters cut to their low byte, leaving room for 19 characters. An
     * empty uid is written as the four letters NULL.
     */
    public void putByteBuffer(ByteBuffer b){

        ((Buffer) b).position(0);
        b.putInt(point);
        b.putInt(stage);
        byte[] t = new byte[20];
        int n = uid.length();
        if(n>0){
            t[0] = (byte) n;
            for (int i = 0; i < n; i++) {
                t[1 + i] = (byte) uid.charAt(i);
            }
        }else{
            t[0] = (byte) 4;
            t[1] = 'N';
            t[2] = 'U';
            t[3] = 'L';
            t[4] = 'L';
        }
        b.put(t);
    }

    /**
     * Reads the layout putByteBuffer writes, again from position 0; uid is rebuilt from the length
     * byte and the bytes after it, using the platform default charset.
     */
    public void getByteBuffer(ByteBuffer b){

        ((Buffer) b).position(0);
        point=b.getInt();
        stage=b.getInt();
        byte[] t = new byte[20];
        b.get(t);
        byte[] u=new byte[t[0]];
        for(int i=0;i<t[0];i++){
            u[i] = t[1 + i];
        }
        uid = new String(u);
    }

    public int getBBlength(){
        return 28;//20byte + 4byte + 4byte
    }
}
