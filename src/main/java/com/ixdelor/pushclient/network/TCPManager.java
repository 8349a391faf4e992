/*
 * Shared TCP client for the push protocol: connect and sendPackage both queue tasks on one
 * single-thread executor, so connecting and sends run one at a time in call order, while a
 * separate receive thread reads frames through a selector. Frames in both directions are a 4-byte
 * big-endian total length, one version byte, one cmd byte, a 4-byte rid and the data bytes.
 * Decoded frames go to the handler given to setDataHandler, which must be set before connect
 * because the connect task calls its onConnected.
 */
package com.ixdelor.pushclient.network;

import com.ixdelor.pushclient.GlobalVar;
import com.ixdelor.pushclient.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.UnresolvedAddressException;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TCPManager {
	private static TCPManager mInstance;
	Selector mSelector;
	SocketChannel mChannel = null;
	private NetworkDataHandler mDataHandler;
	/**
	 * Being single-threaded, this executor orders tasks: a package queued inside onConnected runs
	 * only after the connect task that called it has registered the channel.
	 */
	private ExecutorService mSendPool = Executors.newSingleThreadExecutor();
	Thread mReceiveThread;
	private static final String TAG = "TCPManager";

	private TCPManager() {
	}

	public static TCPManager getInstance() {
		if (mInstance == null) {
			synchronized (TCPManager.class) {
				if (mInstance == null) {
					mInstance = new TCPManager();
				}
			}
		}

		return mInstance;
	}

	public void setDataHandler(NetworkDataHandler handler) {
		mDataHandler = handler;
	}

	/* 发包之前判断是否连接上 在判断是否启动接受线程 */
	public void connect() {
		mSendPool.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (mChannel == null || !mChannel.isOpen()) {
						mChannel = SocketChannel.open();
					}
					if (!(mChannel.isConnectionPending() || mChannel
							.isConnected())) {
						// The server address is read when this task runs, not when connect is
						// called.
						String url = GlobalVar.SERVER_URL;
						if (Log.isDebug())
						{
							url = GlobalVar.SERVER_URL_TEST;
						}
						SocketAddress target = new InetSocketAddress(url, 7777);
						// The connect blocks this executor thread until done; the channel turns
						// non-blocking only afterwards, because registering with a selector needs
						// non-blocking mode.
						mChannel.configureBlocking(true);
						mChannel.connect(target);
						mSelector = Selector.open();
						mDataHandler.onConnected();
						mChannel.configureBlocking(false);
						mChannel.register(mSelector, SelectionKey.OP_READ);
					}
					if (mReceiveThread == null || !mReceiveThread.isAlive()) {
						mReceiveThread = new ReceiveThread();
						mReceiveThread.start();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (UnresolvedAddressException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public boolean isConnected()
	{
		// A closed channel gives false here, which makes heartbeat reconnect.
		return  mChannel != null
				 &&(mChannel.isConnectionPending() ||
						 mChannel.isConnected());
	}

	
	public void sendPackage(Package pkt) {
		mSendPool.execute(new SendWorker(pkt));
	}

	public void close() {
		if (mChannel != null) {
			try {
				mChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * push receiver,推送消息接收线程
	 * 
	 */
	class ReceiveThread extends Thread {

		// data should less 500 byte
		final int MAX = 500;
		final ByteBuffer mBuffer = ByteBuffer.allocate(MAX);
		int offset = 0;

		ReceiveThread() {
		}

		@Override
		public void run() {
			Log.d(TAG, "push receiver start.");
			// The loop ends once the channel is no longer connected; the 2000 ms select timeout
			// makes this condition re-checked at least that often even with no traffic.
			while (mChannel.isConnected()) {
				try {
					int nKeys = mSelector.select(2000);
					if (nKeys > 0) {
						for (SelectionKey key : mSelector.selectedKeys()) {
							if (key.isConnectable()) {
								mChannel.register(mSelector, SelectionKey.OP_READ);
								mChannel.finishConnect();
								mDataHandler.onConnected();
							} else if (key.isReadable()) {
								SocketChannel sc = (SocketChannel) key.channel();
								int r = -1;

								// get one packet; a read of 0 means the rest of it is still on the way
								offset = 0;
								mBuffer.clear();
								mBuffer.limit(4);
								while ((!sc.socket().isClosed())
										&& (offset < 4)) {
									r = sc.read(mBuffer);
									if (r < 0)
										break;
									offset += r;
								}
								// r still -1 means end of stream, or a socket already closed
								// before any read, so the channel is closed and this key skipped.
								if (r == -1) {
									sc.close();
									continue;
								}
								// Example: a register frame with data {"cid":"abc"} (13 bytes) has
								// len 23, so the next loop reads until offset reaches 23 and bytes
								// 10 to 22 are the data.
								int len = mBuffer.getInt(0);
								mBuffer.limit(len);
								r = -1;
								while (!sc.socket().isClosed() && offset < len) {
									r = sc.read(mBuffer);
									if (r < 0)
										break;
									offset += r;
								}
								if (r == -1) {
									sc.close();
									continue;
								}

								// now a complete packet
								int ver = mBuffer.get(4);
								int cmd = mBuffer.get(5);
								int rid = mBuffer.getInt(6);

								// clear resets position to 0 and limit to capacity; position 10
								// and limit len then frame just the data bytes for the slice.
								mBuffer.clear();
								mBuffer.position(10);
								mBuffer.limit(len);
								ByteBuffer slice = mBuffer.slice();
								String data = Charset.forName("UTF-8").decode(slice).toString();

								Log.d(TAG, "push receiver,收到数据:" + data);

								Package pkg = new Package();
								pkg.setCmd(cmd);
								pkg.setVer(ver);
								pkg.setRid(rid);
								pkg.setData(data);
								mDataHandler.handleData(pkg);
							}
						}

						// Clearing the selected set keeps the next select from returning keys
						// already handled.
						mSelector.selectedKeys().clear();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * push send,消息发送线程 线程池中的一条消息
	 * 
	 */
	class SendWorker implements Runnable {
		Package mPkt;

		public SendWorker(Package pkt) {
			mPkt = pkt;
		}

		@Override
		public void run() {
			byte[] bdata = mPkt.getData().getBytes();

			// The length written includes the 10 header bytes, matching how ReceiveThread reads
			// len.
			int len = 10 + bdata.length;
			ByteBuffer data = ByteBuffer.allocate(len);
			data.putInt(len);
			data.put((byte) mPkt.getVer());
			data.put((byte) mPkt.getCmd());
			data.putInt(mPkt.getRid());
			data.put(bdata);

			try {
				data.flip();
				mChannel.finishConnect();
				int write = mChannel.write(data);
				System.out.println("发送数据：" + mPkt.getCmd() + " " + mPkt.getData() + " 长度：" + write);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// Closing after a failed send makes isConnected false, so the next heartbeat
					// reconnects with a new channel.
					mChannel.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
