// Stand-in for the BerryMed patient monitor (a device, which is not rebuilt): a Robolectric Bluetooth
// device named "BerryMed" that announces itself to discovery and talks to the app over the RFCOMM socket
// that Robolectric hands it, in the monitor's frames (0x55 0xAA type length payload... checksum). It sends
// the values it is given, and answers NIBP_START with a short measuring run that ends in the result it was
// given, and NIBP_STOP with the stopped state.
package com.garmera.berrymonitor.stub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class BerryMedMonitor {

	public static final int ECG_WAVE = 0x01;
	public static final int ECG_PARAMS = 0x02;
	public static final int NIBP = 0x03;
	public static final int SPO2_PARAMS = 0x04;
	public static final int TEMP = 0x05;
	public static final int SPO2_WAVE = 0x06;

	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final int COMMAND = 0x10;
	private static final int NIBP_START = 1;
	private static final int NIBP_STOP = 2;
	private static final int STATE_DONE = 0;
	private static final int STATE_MEASURING = 1;
	private static final int STATE_STOPPED = 2;
	private static final int RUN_STEPS = 8;
	private static final long STEP_MILLIS = 250;

	private final BluetoothDevice device;
	private int[] nibpResult = { 120, 93, 80 };

	public BerryMedMonitor() {
		device = ShadowBluetoothDevice.newInstance("00:15:83:00:4A:17");
		shadowOf(device).setName("BerryMed");
	}

	/** The systolic, mean and diastolic pressure the next NIBP measurement ends in. */
	public void setNibpResult(int systolic, int mean, int diastolic) {
		nibpResult = new int[] { systolic, mean, diastolic };
	}

	/** Announces the monitor to discovery and starts answering the app's commands. */
	public void announce(Context context) {
		Intent found = new Intent(BluetoothDevice.ACTION_FOUND);
		found.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
		context.sendBroadcast(found);
		answerCommands();
	}

	/** Ends the link from the monitor's side; the app's next connection gets a new socket. */
	public void dropLink() throws IOException {
		shadowOf(socket()).getInputStreamFeeder().close();
		ShadowBluetoothDevice.reset();
		answerCommands();
	}

	private void answerCommands() {
		Thread commands = new Thread(new Runnable() {
			@Override
			public void run() {
				readCommands();
			}
		});
		commands.setDaemon(true);
		commands.start();
	}

	/** Sends one frame of the given type. */
	public synchronized void send(int type, int... payload) throws IOException {
		byte[] frame = new byte[payload.length + 5];
		frame[0] = 0x55;
		frame[1] = (byte) 0xAA;
		frame[2] = (byte) type;
		frame[3] = (byte) payload.length;
		int sum = type + payload.length;
		for (int i = 0; i < payload.length; i++) {
			frame[i + 4] = (byte) payload[i];
			sum += payload[i] & 0xFF;
		}
		frame[frame.length - 1] = (byte) sum;
		shadowOf(socket()).getInputStreamFeeder().write(frame);
	}

	public void sendTemp(int tenthsOfDegree) throws IOException {
		send(TEMP, tenthsOfDegree >> 8, tenthsOfDegree & 0xFF);
	}

	public void sendNibp(int state, int cuffPressure, int systolic, int mean, int diastolic) throws IOException {
		send(NIBP, state << 2, cuffPressure / 2, systolic, mean, diastolic);
	}

	private BluetoothSocket socket() throws IOException {
		return device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
	}

	private void readCommands() {
		try {
			InputStream sink = shadowOf(socket()).getOutputStreamSink();
			int command = readCommand(sink);
			while (command >= 0) {
				if (command == NIBP_START) {
					command = measure(sink);
				} else {
					if (command == NIBP_STOP) {
						sendNibp(STATE_STOPPED, 0, 0, 0, 0);
					}
					command = readCommand(sink);
				}
			}
		} catch (IOException | InterruptedException e) {
			// the link is gone: the monitor stops answering
		}
	}

	// inflates the cuff step by step; a command that arrives meanwhile ends the run and is returned
	private int measure(InputStream sink) throws IOException, InterruptedException {
		for (int step = 1; step <= RUN_STEPS; step++) {
			if (sink.available() > 0) {
				return readCommand(sink);
			}
			sendNibp(STATE_MEASURING, step * 20, 0, 0, 0);
			Thread.sleep(STEP_MILLIS);
		}
		sendNibp(STATE_DONE, 0, nibpResult[0], nibpResult[1], nibpResult[2]);
		return readCommand(sink);
	}

	// the command byte of the next command frame, or -1 once the link is closed
	private static int readCommand(InputStream sink) throws IOException {
		int previous = -1;
		int current;
		while ((current = sink.read()) >= 0) {
			if (previous == 0x55 && current == 0xAA) {
				int type = sink.read();
				int length = sink.read();
				int command = sink.read();
				int checksum = sink.read();
				if (type == COMMAND && length == 1 && checksum == ((type + length + command) & 0xFF)) {
					return command;
				}
			}
			previous = current;
		}
		return -1;
	}
}
