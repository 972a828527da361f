package com.veltefen.xuser.ble;

import android.os.ParcelUuid;

import com.daltenex.utils.StringUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsed advertising record from a BLE scan: name, flags, manufacturer bytes and advertised
 * service UUIDs.
 */
public class ScanRespon {
    public static final int UUID_BYTES_16_BIT = 2;
    public static final int UUID_BYTES_32_BIT = 4;
    public static final int UUID_BYTES_128_BIT = 16;
    /**
     * Bluetooth base UUID. 16-bit and 32-bit UUIDs are expanded onto it.
     */
    public static final ParcelUuid BASE_UUID = ParcelUuid.fromString("00000000-0000-1000-8000-00805F9B34FB");

    private int mFlag = 0;
    /**
     * Empty defaults make absent fields read as empty rather than null.
     */
    private byte[] manufacturer = new byte[0];
    private String mName = "";
    List<ParcelUuid> serviceUuids = new ArrayList<>();


    public ScanRespon() {
    }

    /**
     * return false if parse error
     */
    public boolean from(byte[] data) {
        // Walks length-prefixed AD units, each laid out as [length][type][length-1 data bytes].
        // Example: 02 01 06 03 03 0D 18 00 gives flags 6, then one 16-bit UUID, then stops at the
        // zero length. A unit running past the array end fails the whole parse, and fields set by
        // earlier units stay set.
        if (data == null) {
            return false;
        }
        int pos = 0;
        while (pos < data.length) {
            // The length excludes its own byte but includes the type byte.
            int length = data[pos] & 0xff;
            //no more data
            if (length == 0) {
                break;
            }

            //AD unit exceeds the record
            if (length > data.length - pos - 1) {
                return false;
            }

            //parse AD units
            boolean parseOk = parseAD(data, pos);
            if (!parseOk) {
                return false;
            }

            //move pos
            pos += length + 1;
        }

        return true;
    }

    /**
     * 制造商定义部分
     */
    public byte[] Manufacturer() {
        return manufacturer;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", mName);
            // Diagnostic JSON. JSON errors are ignored, leaving the fields written so far.
            object.put("manufacturer", StringUtils.parseByte2HexStr(manufacturer, true));
            object.put("flag", mFlag);
            JSONArray uuids = new JSONArray();
            for (ParcelUuid uuid : serviceUuids) {
                uuids.put(uuid.toString());
            }
            object.put("uuids", uuids);
        } catch (Exception e) {
        }
        return object.toString();
    }

    /**
     * Takes raw UUID bytes in advertising (little-endian) order, 2, 4 or 16 long. Any other length
     * gives false.
     */
    public boolean hasUUID(byte[] uuid) {
        ParcelUuid uuid0 = parseUuidFrom(uuid);
        if (uuid0 == null) {
            return false;
        }
        for (ParcelUuid uuid1 : serviceUuids) {
            if (uuid1.equals(uuid0)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns true, because only from() rejects bad lengths. Reading the type byte is in
     * range because from() guarantees length is at least 1 and fits the array.
     */
    private boolean parseAD(byte[] data, int pos) {
        int length = data[pos] & 0xff;
        int type = data[pos + 1] & 0xff;
        int dataLen = length - 1;

        switch (type) {
            case 0xff: //Manufacturer Specific Data
                //预留数据长度
                if (length > 1) {
                    // dataLen excludes the type byte. A later 0xFF unit replaces earlier
                    // manufacturer data.
                    manufacturer = new byte[dataLen];
                    System.arraycopy(data, pos + 2, manufacturer, 0, dataLen);
                }
                break;
            case 0x01: //Flags
                if (length > 1) {
                    mFlag = data[pos + 2] & 0xff;
                }
                break;
            case 0x02:  //Partial list of 16-bit UUIDs
            case 0x03: //Complete list of 16-bit UUIDs
                // UUIDs accumulate across units and across partial and complete lists.
                parseServiceUuid(data, pos + 2, dataLen, UUID_BYTES_16_BIT, serviceUuids);
                break;

            case 0x04: //Partial list of 32 bit service UUIDs
            case 0x05:// Complete list of 32 bit service UUIDs
                parseServiceUuid(data, pos + 2, dataLen, UUID_BYTES_32_BIT, serviceUuids);
                break;

            case 0x06://Partial list of 128-bit UUIDs
            case 0x07:// Complete list of 128-bit UUIDs
                parseServiceUuid(data, pos + 2, dataLen, UUID_BYTES_128_BIT, serviceUuids);
                break;

            case 0x08: //Short local device name
            case 0x09:// Complete local device name
                // The name is decoded with the platform default charset. A later name unit
                // replaces an earlier one.
                mName = new String(extractBytes(data, pos + 2, dataLen));
                break;
            //0x0A: Tx power level (1 byte)
            //0x0D–0x0F: Class of device (3 bytes)
            //0x10: Simple Pairing Hash C (16 bytes)
            //0x11: Simple Pairing Randomizer R (16 bytes)
            //0x12: Device ID (see Device ID Profile) or security TK value when used for OOB pairing (Core Specification Supplement, Part A, 1.6)
            //0x14: List of 16-bit Service Solicitation UUIDs
            //0x15: List of 128-bit Service Solicitation UUIDs
            //0x16: Service Data - 16-bit UUID (see Assigned Numbers)
            //0x17: Public Target Address (see Bluetooth Core Specification Addendum 4)
            //0x18: Random Target Address (see Bluetooth Core Specification Addendum 4)
            //0x19: Appearance (see Bluetooth Core Specification Addendum 5)
            //0x1A: Advertising Interval
            //0x1B: LE Bluetooth Device Address
            //0x1C: LE Role
            //0x1D: Simple Pairing Hash C-256
            //0x1E: Simple Pairing Randomizer R-256
            //0x1F: List of 32-bit Service Solicitation UUIDs
            //0x20: Service Data - 32-bit UUID (see Assigned Numbers)
            //0x21: Service Data - 128-bit UUID (see Assigned Numbers)
            //0x22: LE Secure Connections Confirmation Value
            //0x23: LE Secure Connections Random Value
            //0x24: URI (see Bluetooth Core Specification Addendum 6)
            //0x3D: 3D Information Data (see 3D Synchronization Profile)
            default:
                break;
        }
        return true;
    }

    private static void parseServiceUuid(byte[] data, int pos, int length, int uuidLength,
                                         List<ParcelUuid> serviceUuids) {
        // Leftover bytes fewer than uuidLength are skipped; for example, 5 bytes of 16-bit data
        // give two UUIDs.
        while (length >= uuidLength) {
            byte[] uuidBytes = extractBytes(data, pos, uuidLength);
            ParcelUuid uuid = parseUuidFrom(uuidBytes);
            if (uuid != null) {
                serviceUuids.add(uuid);
            }
            length -= uuidLength;
            pos += uuidLength;
        }
    }

    private static byte[] extractBytes(byte[] scanRecord, int start, int length) {
        byte[] bytes = new byte[length];
        System.arraycopy(scanRecord, start, bytes, 0, length);
        return bytes;
    }

    private static ParcelUuid parseUuidFrom(byte[] uuidBytes) {
        if (uuidBytes == null) {
            return null;
        }

        int length = uuidBytes.length;
        if (length != UUID_BYTES_16_BIT && length != UUID_BYTES_32_BIT && length != UUID_BYTES_128_BIT) {
            return null;
        }

        // Construct a 128 bit UUID.
        if (length == UUID_BYTES_128_BIT) {
            // Advertised UUIDs are little-endian, so bytes 8 to 15 form the most significant half.
            ByteBuffer buf = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
            long msb = buf.getLong(8);
            long lsb = buf.getLong(0);
            return new ParcelUuid(new UUID(msb, lsb));
        }

        // For 16 bit and 32 bit UUID we need to convert them to 128 bit value.
        // 128_bit_value = uuid * 2^96 + BASE_UUID
        long base = BASE_UUID.getUuid().getMostSignificantBits();
        long shortUuid = 0;
        if (length == UUID_BYTES_16_BIT) {
            // Example: bytes 0D 18 give 0x180D, producing 0000180D-0000-1000-8000-00805F9B34FB.
            shortUuid = (uuidBytes[0] & 0xFF) + ((uuidBytes[1] & 0xFF) << 8);
            return new ParcelUuid(new UUID(base + (shortUuid << 32), BASE_UUID.getUuid().getLeastSignificantBits()));
        }
        // Example: bytes 0D 18 00 00 give the same UUID as the 16-bit bytes 0D 18.
        shortUuid += (uuidBytes[0] & 0xFF) + ((uuidBytes[1] & 0xFF) << 8) + ((uuidBytes[2] & 0xFF) << 16) + ((uuidBytes[3] & 0xFF) << 24);
        return new ParcelUuid(new UUID(base + (shortUuid << 32), BASE_UUID.getUuid().getLeastSignificantBits()));
    }

}
