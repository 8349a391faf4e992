/*
 * Stand-in for the camera vendor SDK's IO-control definitions (the SDK is not served by any registry):
 * the request types CameraTOTK sends, each with a distinct value, answered by the type after it
 * (Camera.responseType), and message builders that pack their arguments into bytes in order
 * (little-endian numbers, strings as UTF-8 in 32-byte fields).
 */
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class AVIOCTRLDEFs {
	public static final int IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ = 0x300;
	public static final int IOTYPE_USER_IPCAM_DEVINFO_REQ = 0x302;
	public static final int IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ = 0x304;
	public static final int IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ = 0x306;
	public static final int IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ = 0x308;
	public static final int IOTYPE_USER_IPCAM_SETRECORD_REQ = 0x30A;
	public static final int IOTYPE_USER_IPCAM_GET_STREAM_CTRL_REQ = 0x30C;
	public static final int IOTYPE_USER_IPCAM_GET_VIDEOMODE_REQ = 0x30E;
	public static final int IOTYPE_USER_IPCAM_GETENVIRONMENT_REQ = 0x310;
	public static final int IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ = 0x312;
	public static final int IOTYPE_USER_IPCAM_SETMOTIONDETECT_REQ = 0x314;
	public static final int IOTYPE_USER_IPCAM_GETMOTIONDETECT_REQ = 0x316;
	public static final int IOTYPE_USER_IPCAM_GETRECORD_REQ = 0x318;
	public static final int IOTYPE_USER_IPCAM_LISTWIFIAP_REQ = 0x31A;
	public static final int IOTYPE_USER_IPCAM_SETWIFI_REQ = 0x31C;
	public static final int IOTYPE_USER_IPCAM_SET_STREAM_CTRL_REQ = 0x31E;
	public static final int IOTYPE_USER_IPCAM_SETPASSWORD_REQ = 0x320;
	public static final int IOTYPE_USER_IPCAM_LISTEVENT_REQ = 0x322;
	public static final int IOTYPE_USER_IPCAM_PTZ_COMMAND = 0x326;
	public static final int IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP = 0x325;

	public static final int AVIOCTRL_PTZ_UP = 1;
	public static final int AVIOCTRL_PTZ_DOWN = 2;
	public static final int AVIOCTRL_PTZ_LEFT = 3;
	public static final int AVIOCTRL_PTZ_RIGHT = 6;

	/** Packs numbers, byte arrays and strings in order. */
	static byte[] pack(Object... values) {
		ByteBuffer buf = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
		for (Object v : values) {
			if (v instanceof Integer) {
				buf.putInt((Integer) v);
			} else if (v instanceof Long) {
				buf.putLong((Long) v);
			} else if (v instanceof Byte) {
				buf.put((Byte) v);
			} else if (v instanceof byte[]) {
				buf.put(java.util.Arrays.copyOf((byte[]) v, 32));
			} else {
				buf.put(java.util.Arrays.copyOf(((String) v).getBytes(StandardCharsets.UTF_8), 32));
			}
		}
		// Only the bytes written are returned, so a request with no arguments, such as the
		// device-info one, gives an empty array here; the vendor SDK's builders instead return
		// fixed-size structs that include reserved bytes.
		return java.util.Arrays.copyOf(buf.array(), buf.position());
	}

	public static class SMsgAVIoctrlDeviceInfoReq {
		public static byte[] parseContent() {
			return pack();
		}
	}

	public static class SMsgAVIoctrlFormatExtStorageReq {
		public static byte[] parseContent(int channel) {
			return pack(channel);
		}
	}

	public static class SMsgAVIoctrlGetAudioOutFormatReq {
		public static byte[] parseContent() {
			return pack();
		}
	}

	public static class SMsgAVIoctrlGetEnvironmentReq {
		public static byte[] parseContent(int channel) {
			return pack(channel);
		}
	}

	public static class SMsgAVIoctrlGetMotionDetectReq {
		public static byte[] parseContent(int channel) {
			return pack(channel);
		}
	}

	public static class SMsgAVIoctrlGetStreamCtrlReq {
		public static byte[] parseContent(int channel) {
			return pack(channel);
		}
	}

	public static class SMsgAVIoctrlGetSupportStreamReq {
		public static byte[] parseContent() {
			return pack();
		}
	}

	public static class SMsgAVIoctrlGetVideoModeReq {
		public static byte[] parseContent(int channel) {
			return pack(channel);
		}
	}

	public static class SMsgAVIoctrlListEventReq {
		public static byte[] parseConent(int channel, long startTime, long endTime, byte event, byte status) {
			return pack(channel, startTime, endTime, event, status);
		}
	}

	public static class SMsgAVIoctrlListWifiApReq {
		public static byte[] parseContent() {
			return pack();
		}
	}

	public static class SMsgAVIoctrlPtzCmd {
		public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
			return pack(control, speed, point, limit, aux, channel);
		}
	}

	public static class SMsgAVIoctrlSetMotionDetectReq {
		public static byte[] parseContent(int channel, int sensitivity) {
			return pack(channel, sensitivity);
		}
	}

	public static class SMsgAVIoctrlSetPasswdReq {
		public static byte[] parseContent(String oldPassword, String newPassword) {
			return pack(oldPassword, newPassword);
		}
	}

	public static class SMsgAVIoctrlSetRecordReq {
		public static byte[] parseContent(int channel, int recordType) {
			return pack(channel, recordType);
		}
	}

	public static class SMsgAVIoctrlSetStreamCtrlReq {
		public static byte[] parseContent(int channel, byte quality) {
			return pack(channel, quality);
		}
	}

	public static class SMsgAVIoctrlSetVideoModeReq {
		public static byte[] parseContent(int channel, byte mode) {
			return pack(channel, mode);
		}
	}

	public static class SMsgAVIoctrlSetWifiReq {
		public static byte[] parseContent(byte[] ssid, byte[] password, byte mode, byte enctype) {
			return pack(ssid, password, mode, enctype);
		}
	}

	public static class SMsgAVIoctrlTimeZone {
		public static byte[] parseContent() {
			return pack();
		}
	}
}
