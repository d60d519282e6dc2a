package com.garmera.berrymonitor.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * The link to the monitor: finds devices, connects over the serial profile, turns the monitor's
 * frames into broadcasts and sends it commands.
 *
 * A frame is 0x55 0xAA type length payload... checksum, the checksum being the low 8 bits of the sum
 * of type, length and payload. A frame with a bad checksum is dropped.
 */
public class DeviceManager {

	/**
	 * This is the standard Serial Port Profile UUID, which the monitor's RFCOMM service is looked
	 * up under.
	 */
	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final String ACTION_PREFIX = "com.garmera.berrymonitor.";
	// broadcast of each frame type, indexed by type
	private static final String[] FRAME_ACTIONS = { null, "BROADCAST_ECG_WAVE", "BROADCAST_ECG_PARAMS",
			"BROADCAST_NIBP", "BROADCAST_SPO2_PARAMS", "BROADCAST_TEMP", "BROADCAST_SPO2_WAVE" };
	/**
	 * The temperature payload is two bytes, high byte first. For example, 0x01 0x70 is 256 + 112 =
	 * 368, which is 36.8 degrees.
	 */
	private static final int FRAME_TEMP = 0x05;
	private static final int FRAME_COMMAND = 0x10;

	private final Context context;
	private final Handler handler;
	private final BluetoothAdapter adapter;
	private BroadcastReceiver discoveryReceiver;
	private BluetoothDevice device;
	// the open link, null while there is none
	private volatile BluetoothSocket socket;
	private volatile boolean connecting;
	private volatile boolean reading;

	public DeviceManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		adapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Switches Bluetooth on and starts discovery; each device found goes to the handler as message 0.
	 */
	public void open() {
		adapter.enable();
		discoveryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				BluetoothDevice found = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				handler.obtainMessage(0, found).sendToTarget();
			}
		};
		context.registerReceiver(discoveryReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
		adapter.startDiscovery();
	}

	/**
	 * Connects off the main thread: message 3 with arg1 3 once connected, message 6 if it fails.
	 */
	public void connect(Context context, final Handler handler, final BluetoothDevice device) {
		this.device = device;
		// This is set before the thread starts, so shouldReconnect stays false while this attempt
		// runs.
		connecting = true;
		adapter.cancelDiscovery();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BluetoothSocket newSocket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
					newSocket.connect();
					// The socket is published only after connect() returns, so isReady never
					// reports a link that cannot yet carry data.
					socket = newSocket;
					handler.obtainMessage(3, 3, 0).sendToTarget();
				} catch (IOException e) {
					handler.obtainMessage(6).sendToTarget();
				} finally {
					// This clears the flag after both success and failure, so a failed attempt can
					// be retried.
					connecting = false;
				}
			}
		}).start();
	}

	public boolean isReady() {
		return socket != null;
	}

	/**
	 * True when a device was connected and the link has dropped.
	 */
	public boolean shouldReconnect() {
		return device != null && socket == null && !connecting;
	}

	public void reconnect() {
		connect(context, handler, device);
	}

	public void startReading() {
		reading = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (reading) {
					// Take one read of the volatile field so a dropLink on another thread cannot
					// null it halfway through. With no link, poll every 100 ms until a reconnect
					// sets one.
					BluetoothSocket link = socket;
					if (link == null) {
						pause();
						continue;
					}
					try {
						readFrames(link.getInputStream());
					} catch (IOException e) {
						// End of stream also arrives here through readByte. The link is dropped,
						// and the loop waits for a new socket.
						dropLink();
					}
				}
			}
		}).start();
	}

	public void stopReading() {
		reading = false;
	}

	public void sendCommand(int command) {
		BluetoothSocket link = socket;
		if (link == null) {
			return;
		}
		// The checksum follows the frame rule: 0x10 + 1 + command. For NIBP_START that is 0x12;
		// the cast keeps only the low 8 bits.
		byte[] frame = { 0x55, (byte) 0xAA, FRAME_COMMAND, 1, (byte) command, (byte) (FRAME_COMMAND + 1 + command) };
		try {
			link.getOutputStream().write(frame);
		} catch (IOException e) {
			dropLink();
		}
	}

	public void close() {
		reading = false;
		// Clearing the device first keeps shouldReconnect false once closed.
		device = null;
		if (discoveryReceiver != null) {
			context.unregisterReceiver(discoveryReceiver);
			discoveryReceiver = null;
		}
		adapter.cancelDiscovery();
		dropLink();
	}

	private void readFrames(InputStream in) throws IOException {
		// The header is 0x55 followed by 0xAA. Resetting after each frame stops its last byte from
		// pairing with the next one as a false header.
		int previous = -1;
		while (reading) {
			int current = readByte(in);
			if (previous == 0x55 && current == 0xAA) {
				readFrame(in);
				previous = -1;
			} else {
				previous = current;
			}
		}
	}

	private void readFrame(InputStream in) throws IOException {
		int type = readByte(in);
		int length = readByte(in);
		int sum = type + length;
		// Length is a single byte, so a payload holds 0 to 255 values.
		int[] payload = new int[length];
		for (int i = 0; i < length; i++) {
			payload[i] = readByte(in);
			sum += payload[i];
		}
		// The checksum byte is always consumed, so a rejected frame never leaves bytes for the
		// header search. Type 0 and types past the table are dropped.
		if ((sum & 0xFF) == readByte(in) && type > 0 && type < FRAME_ACTIONS.length) {
			broadcast(type, payload);
		}
	}

	private void broadcast(int type, int[] payload) {
		String action = ACTION_PREFIX + FRAME_ACTIONS[type];
		Intent intent = new Intent(action);
		if (type == FRAME_TEMP) {
			intent.putExtra(action, (payload[0] << 8) | payload[1]);
		} else if (payload.length == 1) {
			intent.putExtra(action, payload[0]);
		} else {
			intent.putExtra(action, payload);
		}
		context.sendBroadcast(intent);
	}

	private static int readByte(InputStream in) throws IOException {
		int value = in.read();
		// Treat end of stream as an I/O failure so the reader drops the link.
		if (value < 0) {
			throw new IOException("link closed");
		}
		return value;
	}

	private void dropLink() {
		BluetoothSocket oldSocket = socket;
		// Cleared before closing, so other threads stop using the link at once.
		socket = null;
		if (oldSocket != null) {
			try {
				oldSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void pause() {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			// Restore the interrupt flag that sleep cleared.
			Thread.currentThread().interrupt();
		}
	}
}
