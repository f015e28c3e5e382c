/*
 * Row description: key count nkey, keykind and up to six key types; copy always copies six
 * entries.
 */
package com.ss001.ss001002;

public class LINETYPE {
	int keykind,nkey;
	int keytype[];
	public LINETYPE(){
		keykind = nkey = 0;
		keytype = new int[6];
	}
	public void mFree(){
		if(keytype!=null){
			keytype = null;
		}
	}
	public void copy(LINETYPE src){
		nkey = src.nkey;
		keykind = src.keykind;
		for(int i=0;i<6;i++){
			keytype[i] = src.keytype[i];
		}
	}
}
