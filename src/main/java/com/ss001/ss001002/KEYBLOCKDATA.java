/*
 * Holds a fixed block of six KEYDATA entries, with nkey counting the ones in use; mFree releases
 * each entry, then the array.
 */
package com.ss001.ss001002;

public class KEYBLOCKDATA {
        public int nkey;		// effective key data number
        public KEYDATA key[];
        public int f;

		public KEYBLOCKDATA(){
			nkey = 0;
			key = new KEYDATA[6];
			for( int idx=0;idx<6;idx++ ) {
				key[idx] = new KEYDATA();
			}
			f = 0;
        }

		public void mFree() {

			if( key != null ){
				for( int idx=0;idx<6;idx++ ){
					if( key[idx] != null ){
						key[idx].mFree(); key[idx] = null;
					}
				}
				key = null;
			}
		}
}
