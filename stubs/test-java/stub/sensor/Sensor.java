/*
 * Stand-in for the activity sensor, a Bluetooth LE device, on Robolectric's Bluetooth shadows. Switched
 * on, it advertises the Scan Service under a name that holds its device number; when the app connects
 * it comes up on the main looper, offers its Wi-Fi and Command services (UUIDs as
 * service/SampleGattAttributes names them) with writable characteristics, accepts the writes and
 * keeps them. Robolectric hands a scan only the results added before it starts: switch it on first.
 */
package stub.sensor;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class Sensor {
    private static final String TAIL = "-a5b8-11e5-a837-0800200c9a66";
    private static final UUID SCAN = uuid("a172d0d0");
    /** Wi-Fi service (DHCP, SSID, password, security, AGL server, IP, port), Command service (sync, command). */
    private static final String[][] SERVICES = {{"a172d0d1", "a172d0d2", "a172f7e1", "a172f7e2", "a172f7e3", "a172f7e0", "a1736d10", "a1736d11"},
            {"a173e240", "a173e241", "a173e242"}};

    private final String address;
    private final Map<UUID, String> values = new ConcurrentHashMap<>();

    private static UUID uuid(String head) {
        return UUID.fromString(head + TAIL);
    }

    /** Switches a sensor on within the phone's reach; the phone's Bluetooth must be on. */
    public static Sensor powerOn(String deviceNumber) {
        return new Sensor(deviceNumber);
    }

    private Sensor(String deviceNumber) {
        int h = deviceNumber.hashCode();
        address = String.format("C0:FF:EE:%02X:%02X:%02X", (h >> 16) & 255, (h >> 8) & 255, h & 255);
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName("Sensor " + deviceNumber);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, advertisement("Sensor " + deviceNumber), -60, System.nanoTime()));
    }

    /** Flags, the complete 128-bit service list (the Scan Service) and the complete local name. */
    private static ScanRecord advertisement(String name) {
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(SCAN.getLeastSignificantBits()).putLong(SCAN.getMostSignificantBits());
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{2, 0x01, 0x06, 17, 0x07}, 0, 5);
        out.write(uuid.array(), 0, 16);
        out.write(n.length + 1);
        out.write(0x09);
        out.write(n, 0, n.length);
        return ScanRecord.parseFromBytes(out.toByteArray());
    }

    private void accept(BluetoothGatt gatt) {
        final ShadowBluetoothGatt link = shadowOf(gatt);
        for (String[] s : SERVICES) {
            BluetoothGattService service = new BluetoothGattService(uuid(s[0]), BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (int i = 1; i < s.length; i++) {
                service.addCharacteristic(new BluetoothGattCharacteristic(uuid(s[i]),
                        BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            }
            link.addDiscoverableService(service);
        }
        final BluetoothGattCallback app = link.getGattCallback();
        link.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                values.put(c.getUuid(), new String(c.getValue(), StandardCharsets.UTF_8));
                app.onCharacteristicWrite(g, c, status);
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(address));
    }

    /** The last text the app wrote to the characteristic, or null. */
    public String value(UUID characteristic) {
        return values.get(characteristic);
    }
}
