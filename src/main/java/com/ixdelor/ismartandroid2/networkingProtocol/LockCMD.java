/*
 * Lock command codes and their names, which come from DeviceCMD except that code 3 is looked up as
 * code 1.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class LockCMD extends DeviceCMD {

	public static final byte TURN_ON = (byte) 0x48; // 开锁
    public static final byte TURN_OFF = (byte) 0x49; // 关锁
    public static final int PERMISSION_LIMIT = 6;
    public static final int SMART_LOCK_OPEN_LIMIT = 3; // 开锁限时
    public static final int PERMISSION_ONCE = 4;// 一次性密码
    public static final int PERMISSION_PERMANENCE = 5;// 永久性密码
    public static final int READ_STATUS = 8;
    public static final int READ_OPEN_RECORD = 9;
	
	@Override
	public String getCMDName(int language, int cmd) {
		// 开锁限时与命令1同名
		if (cmd == 3)
            cmd = 1;
		// The language passes through unchanged, and codes 4 to 9 get DeviceCMD's names.
		return super.getCMDName(language, cmd);
	}

}
