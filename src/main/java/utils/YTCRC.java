/*
 * Computes a CRC-32 checksum over buf[off .. off+len) with the reflected polynomial 0xEDB88320.
 * The 256-entry lookup table is built on the first call and kept in a static field for later
 * calls. sum starts the register at all ones and inverts the result, which gives the usual CRC-32
 * value.
 */
package utils;

public class YTCRC
{

    private static int[] Table;

    private static void makeTable()
    {
        // One entry per possible byte value.
        Table = new int[256];
        for (int n = 0; n < 256; n++)
        {
            int c = n;
            for (int k = 0; k < 8; k++)
            {
                if ((c & 1) == 1)
                {
                    // 0xEDB88320 is the bit-reversed form of the CRC-32 polynomial, so the table
                    // shifts right, least significant bit first.
                    c = 0xedb88320 ^ (c >>> 1);
                }
                else
                {
                    c >>>= 1;
                }
            }

            Table[n] = c;
        }
    }

    private static int update(byte[] buf, int off, int len)
    {
        int c = 0xFFFFFFFF;

        if (Table == null)
        {
            makeTable();
        }

        for (int n = off; n < len + off; n++)
        {
            // The byte is sign-extended, but masking the XOR with 0xFF keeps the index within
            // 0..255.
            c = Table[(c ^ buf[n]) & 0xFF] ^ (c >>> 8);
        }

        return c;
    }

    public static int sum(byte[] buf, int off, int len)
    {
        return update(buf, off, len) ^ 0xFFFFFFFF;
    }
}
