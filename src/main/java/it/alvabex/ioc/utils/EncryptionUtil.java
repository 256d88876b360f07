/*
 * Encrypts and decrypts byte arrays and strings with Triple DES in CBC mode, using a fresh random
 * 24-byte key for each call. encrypt produces base64 of key, IV and ciphertext joined in that
 * order, and decrypt splits that same layout back apart, so the two must stay in step.
 * RandomSaltGenerator supplies the random key bytes, and Utils does the MIME base64 coding and
 * array joining. Both helpers are inner classes, so each use builds a throwaway EncryptionUtil
 * instance to create them.
 */
package it.alvabex.ioc.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.mail.MessagingException;
import javax.mail.internet.MimeUtility;

public class EncryptionUtil {

    /**
     * Not read by the code shown; the key spec and cipher name "DESede" directly.
     */
    private static String ALGORITHM = "TripleDES";
    /**
     * Byte length of the random DESede key, and also the length of the key prefix that decrypt
     * strips off the decoded input.
     */
    private static int KEY_LENGTH = 24;

    /**
     * Result is base64 text, so it is pure ASCII and survives the String round trip; the input
     * string is turned into bytes with the platform default charset.
     */
    public static String getEncryptAsString(String toEncrypt) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, MessagingException, IOException {
        return new String(encrypt(toEncrypt.getBytes()));
    }

    public static byte[] encrypt(byte[] input) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, IllegalBlockSizeException, BadPaddingException, MessagingException, IOException {
        // Each call draws new random bytes, so encrypting the same input twice gives different
        // output.
        byte[] salt = new EncryptionUtil().new RandomSaltGenerator().generateSalt(KEY_LENGTH);
        SecretKeySpec key = new SecretKeySpec(salt, "DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding"); // Transformation of the algorithm
		// No IV is passed, so the cipher makes a random one; it is read back with getIV() below so
		// decrypt can rebuild it.
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] cipherText = cipher.doFinal(input);
		Utils utils = new EncryptionUtil().new Utils();
		// Layout is key(24) + IV(8) + ciphertext. For example, a 5-byte input pads to 8 ciphertext
		// bytes, making 40 bytes that encode to 56 base64 characters.
		cipherText = utils.toBase64(utils.appendArrays(salt, utils.appendArrays(cipher.getIV(), cipherText)));

		return cipherText;
	}

	/**
	 * Plaintext bytes are decoded with the platform default charset, matching the getBytes call in
	 * getEncryptAsString on the same platform.
	 */
	public static String getDecryptAsString(String toDecrypt) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, MessagingException, IOException, InvalidAlgorithmParameterException {
        return new String(decrypt(toDecrypt.getBytes()));
    }

    public static byte[] decrypt(byte[] input) throws MessagingException, IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException {
        Utils utils = new EncryptionUtil().new Utils();
        byte[] inputDecoded = utils.fromBase64(input);
        byte[] salt = new byte[KEY_LENGTH];
        // The first KEY_LENGTH decoded bytes are the key; input that decodes to fewer bytes makes
        // arraycopy throw an index exception.
        System.arraycopy(inputDecoded, 0, salt, 0, KEY_LENGTH);
        byte[] encytedValue = new byte[inputDecoded.length - KEY_LENGTH];
        System.arraycopy(inputDecoded, KEY_LENGTH, encytedValue, 0, encytedValue.length);
        SecretKeySpec key = new SecretKeySpec(salt, "DESede");

        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding"); // Transformation of the algorithm
		// Block size is 8 for DESede, which is also the IV length written by encrypt right after
		// the key.
		int ivLength = cipher.getBlockSize();
		cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(encytedValue, 0, ivLength));
		// Decrypts only the part after the IV; wrong data or a wrong key usually fails here with
		// BadPaddingException.
		return cipher.doFinal(encytedValue, ivLength, encytedValue.length - ivLength);
	}

    public class RandomSaltGenerator {
        /** The default secure random algorithm */
        public static final String DEFAULT_SECURE_RANDOM_ALGORITHM = "SHA1PRNG";
        private final SecureRandom random;

        public RandomSaltGenerator() throws NoSuchAlgorithmException {
            this(DEFAULT_SECURE_RANDOM_ALGORITHM);
        }

        public RandomSaltGenerator(final String saltGenAlgorithm) throws NoSuchAlgorithmException {
            random = SecureRandom.getInstance(saltGenAlgorithm);
            // The first nextBytes call makes the generator seed itself; the later setSeed then
            // adds to that seed rather than replacing it.
            random.nextBytes(new byte[1]);
            random.setSeed(System.currentTimeMillis());
        }

        public boolean includePlainSaltInEncryptionResults() {
            return true;
        }

        public byte[] generateSalt(int size) {
            final byte[] salt = new byte[size];
            // Locks the shared SecureRandom so callers using one generator from several threads
            // don't interleave inside nextBytes.
            synchronized (random) {
                random.nextBytes(salt);
            }

            return salt;
        }
    }

    public class Utils {

        public byte[] toBase64(byte[] in) throws MessagingException, IOException {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            OutputStream b64os = MimeUtility.encode(baos, "base64");
            b64os.write(in);
            // The encoder must be closed before reading baos, or the final padded base64 group is
            // not written.
            b64os.close();
            return baos.toByteArray();
        }

        public byte[] fromBase64(final byte[] stripped) throws MessagingException, IOException {
            final ByteArrayInputStream bais = new ByteArrayInputStream(stripped);
            final InputStream in = MimeUtility.decode(bais, "base64");
            // Decoded base64 is never longer than its text, so a buffer the size of the input is
            // large enough.
            final byte[] tmp = new byte[stripped.length];
            final int n = in.read(tmp);
            in.close();
            final byte[] buf = new byte[n];
            System.arraycopy(tmp, 0, buf, 0, n);
            return buf;
        }

        /**
         * Join two byte arrays.
         *
         * @param head first array to join
         * @param tail second array to join
         * @return byte array containing all values from head array + all values from the tail array
         */
        public byte[] appendArrays(byte[] head, byte[] tail) {
            // If either array is null, the result is null rather than a partial join.
            if (head == null || tail == null) {
                return null;
            }

            byte[] buf = new byte[head.length + tail.length];
            System.arraycopy(head, 0, buf, 0, head.length);
            System.arraycopy(tail, 0, buf, head.length, tail.length);
            return buf;
        }
    }
}
