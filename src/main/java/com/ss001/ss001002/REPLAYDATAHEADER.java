/*
 * Holds one replay's header of nine integer fields and converts it to and from two byte forms: a
 * `ByteBuffer` and a `char` array with one byte value per element. Both forms use the same field
 * order: `s1`, `s2`, `stg`, `tptype`, `sc`, `hsc`, `pstate`, `count`, `csum`. Each field is 4
 * bytes, so every form is 36 bytes long. The `char` form is little-endian and is built by the
 * private byte helpers; the `ByteBuffer` form uses the buffer's own `putInt`/`getInt`.
 */
package com.ss001.ss001002;

import java.nio.ByteBuffer;

public class REPLAYDATAHEADER{
    public static final int SIZEOFRDH = 124;
    /**
     * Held as a long, but every serializer here writes and reads only 32 bits of it.
     */
    public long csum;
    public int count;
    public int pstate;
    public int hsc;
    public int sc;
    public int tptype;
    public int stg;
    public int s2;
    public int s1;

    public REPLAYDATAHEADER(){
        count = 0;
        pstate = 0;
        hsc = 0;
        sc = 0;
        tptype = 0;
        stg = 0;
        s2 = 0;
        s1 = 0;
        csum = 0;
    }

    /**
     * Counts without writing, so the result is 9 fields × 4 bytes = 36.
     */
    public int getBBlength(){
        return outbyte(null);
    }

    public void putByteBuffer(ByteBuffer bb){
        bb.putInt(s1);
        bb.putInt(s2);
        bb.putInt(stg);
        bb.putInt(tptype);
        bb.putInt(sc);
        bb.putInt(hsc);
        bb.putInt(pstate);
        bb.putInt(count);
        // The cast keeps only the low 32 bits of `csum`.
        bb.putInt((int)csum);
    }

    public void getByteBuffer(ByteBuffer bb){
        s1 = bb.getInt();
        s2 = bb.getInt();
        stg = bb.getInt();
        tptype = bb.getInt();
        sc = bb.getInt();
        hsc = bb.getInt();
        pstate = bb.getInt();
        count = bb.getInt();
        // Widening an int keeps its sign, so a stored value with the top bit set comes back
        // negative here.
        csum = (long)bb.getInt();
    }

    // With a null array, only counts the bytes that would be written.
    public int outbyte(char c[]){
        int i, p;

        // Each loop adds 4, once per field, giving 36; it must stay in step with the writing loops
        // below.
        if(c==null){
            p = 0;

            for(i=0;i<4;i++) p++;
            for(i=0;i<4;i++) p++;
            for(i=0;i<4;i++) p++;
            for(i=0;i<4;i++) p++;
            for(i=0;i<4;i++) p++;
            for(i=0;i<4;i++) p++;
            for(i=0;i<4;i++) p++;
            for(i=0;i<4;i++) p++;
            for(i=0;i<4;i++) p++;

            return p;
        }

        p=0;
        // `getbyte` index 0 is the lowest byte, so each field is stored low byte first; `c` needs
        // at least 36 elements.
        for(i=0;i<4;i++){
			c[p] = getbyte(s1, i);
			p++;
		}
		for(i=0;i<4;i++){
			c[p] = getbyte(s2, i);
			p++;
		}
		for(i=0;i<4;i++){
			c[p] = getbyte(stg, i);
			p++;
		}
		for(i=0;i<4;i++){
			c[p] = getbyte(tptype, i);
			p++;
		}
		for(i=0;i<4;i++){
			c[p] = getbyte(sc, i);
			p++;
		}
		for(i=0;i<4;i++){
			c[p] = getbyte(hsc, i);
			p++;
		}
		for(i=0;i<4;i++){
			c[p] = getbyte(pstate, i);
			p++;
		}
		for(i=0;i<4;i++){
			c[p] = getbyte(count, i);
			p++;
		}
		for(i=0;i<4;i++){
			c[p] = getbyteLong(csum, i);
			p++;
		}
		
		return p;
		
	}

	public int inbyte(char c[]){

		int p;
		p=0;
		s1 = setbyte(c, p);
		p += 4;
		s2 = setbyte(c, p);
		p += 4;
		stg = setbyte(c, p);
		p += 4;
		tptype = setbyte(c, p);
		p += 4;
		sc = setbyte(c, p);
		p += 4;
		hsc = setbyte(c, p);
		p += 4;
		pstate = setbyte(c, p);
		p += 4;
		count = setbyte(c, p);
		p += 4;
		csum = setbyteLong(c, p);

		// `p` points at `csum` (offset 32), so adding its 4 bytes returns 36, matching `outbyte`.
		return (p + 4);
	}

    private char getbyte(int n, int i){
		
        long m;
        
        m = (long)n;
        
        // Maps a negative int to its unsigned value, e.g. -1 becomes 0xFFFFFFFF, so each extracted
        // byte is 0xFF.
        if(m < 0) m += 0x100000000L;
        
        // Shifts by dividing, e.g. 0x12345678 gives 0x78 for i=0 and 0x12 for i=3.
        switch(i){
            
            case 0: 
                break;
                
            case 1:
                m /= 0x100;
                break;
                
            case 2:
                m /= 0x10000;
                break;
                
            case 3:
                m /= 0x1000000;
                break;
        
        }
        
        return (char)(m & 0xff);
        
    }
    
    private int setbyte(char c[], int i){
		
        long n;
        
        n = c[i] + c[i + 1] * 0x100L + c[i + 2] * 0x10000L
                + c[i + 3] * 0x1000000L;
        
        // Restores the sign of a full 32-bit pattern, e.g. bytes FF FF FF FF sum to 0xFFFFFFFF and
        // become -1.
        if(n > 0x7fffffffL) n += -0x100000000L;
        
        return (int)n;
    }
    
    private char getbyteLong(long n, int i){
		
        if(n < 0) n += 0x200000000L;
        
        switch(i){
            
            case 0: 
                 break;
                 
            case 1:
                 n /= 0x100;
                 break;
                 
            case 2:
                 n /= 0x10000;
                 break;
                 
            case 3:
                 n /= 0x1000000;
                 break;
                  
        }
        
        return (char)(n & 0xff);
        
    }
    
    private long setbyteLong(char c[], int i){
		
        long n;
        
        // Four byte values sum to a value from 0 to 0xFFFFFFFF, so `csum` read this way is
        // unsigned.
        n = c[i] + c[i + 1] * 0x100L + c[i + 2] * 0x10000L + c[i + 3]
                * 0x1000000L;
                
        if(n > 0xffffffffL) n += -0x200000000L;
        
        return n;
        
    }
    
}
