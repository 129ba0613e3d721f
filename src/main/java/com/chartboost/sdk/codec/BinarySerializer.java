/*
 * Serializes a LinkedHashMap into a tagged binary document in which each entry is a type byte, a
 * null-terminated UTF-8 key and a value laid out according to that type. serialize creates a
 * ByteBufferStream, installs it with setBuffer, writes the root through writeRoot and writeMap,
 * then clears it with reset. Every write method appends to that one shared buffer, so an instance
 * builds one document at a time. Maps, lists and arrays reserve a length slot, write their entries
 * recursively through writeEntry, append a 0 byte and then fill in the slot. Subclasses can take
 * over maps or unknown values through tryWriteCustom and tryWriteObject.
 */
package com.chartboost.sdk.codec;


import java.lang.reflect.Array;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class BinarySerializer {

    /**
     * Output target shared by every write method; it is only non-null between setBuffer and reset.
     */
    protected ExtendedOutputStream buffer;

    /**
     * Writes a map as a container and returns the number of bytes it added. For the root (key
     * null) no type byte or key is written, so an empty root map adds only the length slot and the
     * trailing 0, and the slot holds 5.
     */
    protected int writeMap(String key, LinkedHashMap map) {
        if (map == null) {
            throw new NullPointerException(EncodingException.unscramble(""));
        }

        int start = buffer.length();
        int typeCode = map instanceof List ? 4 : 3;
        // Subclass hook, checked before anything is written; when it handles the map, the bytes it
        // wrote are reported as the result.
        if (tryWriteCustom(key, map)) {
            return buffer.length() - start;
        }
        int lengthPos;
        if (key != null) {
            writeKey((byte) typeCode, key);
        }
        lengthPos = buffer.length();
        // placeholder for the length, filled in once the entries are written
        buffer.writeIntLE(0);
        // At the root, an entry under a designated key is written first and then skipped in the
        // loops below, so it leads the document; a List stored under a designated key names
        // further keys to leave out.
        boolean checkClass = false;
        List list = null;
        boolean isObject = typeCode == 3;
        if (isObject) {
            if (key == null) {
                checkClass = true;
            }
            if (checkClass) {
                if (map.containsKey(EncodingException.unscramble(""))) {
                    writeEntry(EncodingException.unscramble(""), map.get(EncodingException.unscramble("")));
                }
            }
            Object object = map.get(EncodingException.unscramble(""));
            if (object instanceof List) {
                list = (List) object;
            }
        }
        if (map instanceof Map) {
            Map<Object, Object> itemMap = (Map) map;

            for (Map.Entry<Object, Object> i : itemMap.entrySet()) {
                if (checkClass && i.getKey().equals(EncodingException.unscramble(""))
                        || list != null && list.contains(i.getKey())) {
                    continue;
                }
                writeEntry((String) i.getKey(), i.getValue());
            }
        } else {
            for (Object e : map.keySet()) {
                if (checkClass && e.equals(EncodingException.unscramble(""))
                        || list != null && list.contains(e)) {
                    continue;
                }
                Object item = map.get(e);
                writeEntry((String) e, item);
            }
        }
        buffer.write(0);
        // The stored length counts the slot itself, every entry and the trailing 0, but not the
        // type byte or the key written before the slot.
        buffer.writeIntAt(lengthPos, buffer.length() - lengthPos);
        return buffer.length() - start;
    }

    /**
     * Type 10 has no value bytes after the key.
     */
    protected void writeNull(String key) {
        writeKey((byte) 10, key);
    }

    /**
     * Chooses the encoding from the runtime type, and the order of the tests matters: Date is
     * tested before Number, Map before Iterable, and byte[] before the general array case, so byte
     * arrays become binary values rather than lists.
     */
    protected void writeEntry(String key, Object item) {
        if (key.equals(EncodingException.unscramble(""))) {
            return;
        }
        if (key.equals(EncodingException.unscramble("")) && item instanceof String) {
            writeKey((byte) 13, key);
            writeStringValue(item.toString());
            return;
        }
        if (item == null) {
            writeNull(key);
        } else if (item instanceof Date) {
            Date val = (Date) item;
            writeDate(key, val);
        } else if (item instanceof Number) {
            Number val = (Number) item;
            writeNumber(key, val);
        } else if (item instanceof Character) {
            Character val = (Character) item;
            writeString(key, val.toString());
        } else if (item instanceof String) {
            String val = (String) item;
            writeString(key, val);
        } else if (item instanceof Boolean) {
            Boolean val = (Boolean) item;
            writeBoolean(key, val);
        } else if (item instanceof Map) {
            Map val = (Map) item;
            writeObject(key, val);
        } else if (item instanceof Iterable) {
            Iterable val = (Iterable) item;
            writeList(key, val);
        } else if (item instanceof byte[]) {
            byte[] val = (byte[]) item;
            writeBytes(key, val);
        } else if (item instanceof UUID) {
            UUID val = (UUID) item;
            writeUuid(key, val);
        } else if (item.getClass().isArray()) {
            writeArray(key, item);
        } else {
            // Values of any other type go to the subclass hook; if it declines, the exception
            // message ends with the value's class.
            if (!tryWriteObject(key, item)) {
                throw new IllegalArgumentException(
                        EncodingException.unscramble("")
                                + item.getClass());
            }
        }
    }

    /**
     * Writes any array type through reflection as a type-4 container keyed "0", "1", and so on,
     * using the same slot-and-terminator layout as writeMap.
     */
    private void writeArray(String key, Object array) {
        writeKey((byte) 4, key);
        int start = buffer.length();
        buffer.writeIntLE(0);
        int length = Array.getLength(array);
        for (int i = 0; i < length; i++) {
            writeEntry(String.valueOf(i), Array.get(array, i));
        }
        buffer.write(0);

        buffer.writeIntAt(start, buffer.length() - start);
    }

    /**
     * Same layout as writeArray, with indexes counted while iterating, so any Iterable, including
     * a Set, is written as a list.
     */
    private void writeList(String key, Iterable list) {
        writeKey((byte) 4, key);
        int start = buffer.length();
        buffer.writeIntLE(0);

        Iterator iterator = list.iterator();
        for (int i = 0; iterator.hasNext(); i++) {
            Object e = iterator.next();
            writeEntry(String.valueOf(i), e);
        }

        buffer.write(0);
        buffer.writeIntAt(start, buffer.length() - start);
    }

    /**
     * Drops the buffer so that setBuffer will accept a new one.
     */
    public void reset() {
        buffer = null;
    }

    /**
     * Nested map as type 3; keys are turned into strings with toString, so a null key throws.
     */
    private void writeObject(String key, Map map) {
        writeKey((byte) 3, key);

        int start = buffer.length();
        buffer.writeIntLE(0);

        for (Iterator<Map.Entry<Object, Object>> iterator = map.entrySet().iterator();
             iterator.hasNext();
        ) {
            Map.Entry<Object, Object> entry = iterator.next();
            writeEntry(entry.getKey().toString(), entry.getValue());
        }

        buffer.write(0);
        buffer.writeIntAt(start, buffer.length() - start);
    }

    /**
     * Returns one complete document; because reset clears the buffer afterwards, the same instance
     * can serialize again.
     */
    public byte[] serialize(LinkedHashMap map) {
        ByteBufferStream buffer = new ByteBufferStream();
        setBuffer(buffer);

        writeRoot(map);

        reset();

        return buffer.toByteArray();
    }

    /**
     * Refuses a second buffer while one is installed, which stops overlapping serialize calls on
     * one instance.
     */
    public void setBuffer(ExtendedOutputStream buffer) {

        if (this.buffer != null) {
            throw new IllegalStateException(EncodingException.unscramble(""));
        }
        this.buffer = buffer;
    }

    protected boolean tryWriteCustom(String key, LinkedHashMap map) {
        return false;
    }

    /**
     * One byte, 1 for true and 0 for false; writeEntry deals with null before it reaches this
     * method.
     */
    protected void writeBoolean(String key, Boolean value) {
        writeKey((byte) 8, key);
        buffer.write(value ? 1 : 0);
    }

    protected boolean tryWriteObject(String key, Object value) {
        return false;
    }

    public int writeRoot(LinkedHashMap map) {
        return writeMap(null, map);
    }

    /**
     * Integer, Short, Byte and AtomicInteger become type 16 written with writeIntLE; Long and
     * AtomicLong become type 18 with writeLong; Float and Double become type 1 as a double, so a
     * float is widened. Any other Number, such as BigDecimal, throws with its class in the
     * message.
     */
    protected void writeNumber(String key, Number obj) {

        if (obj instanceof Integer || obj instanceof Short
                || obj instanceof Byte || obj instanceof AtomicInteger) {

            writeKey((byte) 16, key);
            buffer.writeIntLE(obj.intValue());
        } else if (obj instanceof Long || obj instanceof AtomicLong) {

            writeKey((byte) 18, key);
            buffer.writeLong(obj.longValue());
        } else if (obj instanceof Float || obj instanceof Double) {

            writeKey((byte) 1, key);
            buffer.writeDouble(obj.doubleValue());
        } else {
            throw new IllegalArgumentException(EncodingException.unscramble("") + obj.getClass());
        }
    }

    /**
     * Binary type 5 with a length of 16 and subtype 3, followed by the most significant and then
     * the least significant 64 bits.
     */
    protected void writeUuid(String key, UUID val) {
        writeKey((byte) 5, key);

        buffer.writeIntLE(16);
        buffer.write(3);
        buffer.writeLong(val.getMostSignificantBits());
        buffer.writeLong(val.getLeastSignificantBits());
    }

    /**
     * Writes a length slot, the UTF-8 bytes and the terminator, then stores the byte count
     * including the terminator; "ab" stores 3.
     */
    protected void writeStringValue(String value) {
        int start = buffer.length();
        buffer.writeIntLE(0);
        int length = writeUtf8(value);
        buffer.writeIntAt(start, length);
    }

    /**
     * Subtype 2 carries an extra inner length, so the outer length is the value length plus 4: 10
     * bytes give 14, then 10. writeBytes uses subtype 0, where the outer length is just the value
     * length. The closing check confirms that the stream took the whole array.
     */
    private void writeBytesWithType(String key, int type, byte[] value) {

        writeKey((byte) 5, key);

        int valueLength = value.length;
        int totalLength = type == 2 ? valueLength + 4 : valueLength;
        buffer.writeIntLE(totalLength);
        buffer.write(type);
        if (type == 2) {
            buffer.writeIntLE(valueLength);
        }

        int startPos = buffer.length();
        buffer.write(value);
        SizeChecker.checkEquals(buffer.length() - startPos, value.length);
    }

    private void writeEndMarker(String key) {
        writeKey((byte) 127, key);
    }

    /**
     * Encodes each code point into 1 to 4 bytes by hand, advancing by charCount so a surrogate
     * pair counts once, then adds a 0 terminator and returns the bytes written including it. For
     * "é" (233): 233>>6 = 3, plus 192 gives 195, then (233&63)+128 = 169, and the method returns
     * 3.
     */
    protected int writeUtf8(String string) {
        int stringLength = string.length();
        int byteCount = 0;
        for (int i = 0; i < stringLength; ) {

            int codePoint = Character.codePointAt(string, i);
            if (codePoint < 128) {
                buffer.write((byte) codePoint);
                byteCount++;
            } else if (codePoint < 2048) {
                buffer.write((byte) ((codePoint >> 6) + 192));
                buffer.write((byte) ((codePoint & 63) + 128));
                byteCount += 2;
            } else if (codePoint < 65536) {
                buffer.write((byte) ((codePoint >> 12) + 224));
                buffer.write((byte) ((codePoint >> 6 & 63) + 128));
                buffer.write((byte) ((codePoint & 63) + 128));
                byteCount += 3;
            } else {
                buffer.write((byte) ((codePoint >> 18) + 240));
                buffer.write((byte) ((codePoint >> 12 & 63) + 128));
                buffer.write((byte) ((codePoint >> 6 & 63) + 128));
                buffer.write((byte) ((codePoint & 63) + 128));
                byteCount += 4;
            }
            i += Character.charCount(codePoint);
        }

        buffer.write(0);
        return byteCount + 1;
    }

    /**
     * Type 9 stores the milliseconds since the epoch from getTime as a long.
     */
    protected void writeDate(String key, Date val) {
        writeKey((byte) 9, key);
        buffer.writeLong(val.getTime());
    }

    private void writeStringWithType(String key, String value, byte type) {
        writeKey(type, key);
        writeStringValue(value);
    }

    protected void writeString(String key, String value) {
        writeStringWithType(key, value, (byte) 2);
    }

    /**
     * Every entry starts with its type byte and the key as null-terminated UTF-8; the key must be
     * non-null, since writeUtf8 reads its length.
     */
    protected void writeKey(byte type, String value) {
        buffer.write(type);
        writeUtf8(value);
    }

    private void writeEndOfObject(String key) {
        writeKey((byte) -1, key);
    }

    protected void writeBytes(String key, byte[] value) {
        writeBytesWithType(key, 0, value);
    }
}
