package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import it.alvabex.ioc.constants.BuildValues;
import it.alvabex.ioc.utils.CryptoUtils;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.SharedPreferenceCache;
import it.alvabex.ioc.utils.ValidationUtils;

/** The rules the image URLs, the new customer form, the API URL setting and the reading of zips and server text rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void hmacMatchesTheRfc4231Vector() {
        assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
                CryptoUtils.generateHashWithHmac("what do ya want for nothing?", "Jefe"));
    }

    @Test
    public void vatAndTaxCodesAreCheckedByTheirCheckCharacter() {
        assertTrue(ValidationUtils.validateVatCode("12345678903"));
        assertFalse(ValidationUtils.validateVatCode("12345678901"));
        assertTrue(ValidationUtils.validateTaxCode("rssmra85t10a562s"));
        assertFalse(ValidationUtils.validateTaxCode("RSSMRA85T10A562T"));
    }

    @Test
    public void cachedApiUrlSurvivesANewCacheInstance() {
        new SharedPreferenceCache().set(BuildValues.Key.API_URL.toString(), "http://127.0.0.1:8080/ioc/public/api");
        assertEquals("http://127.0.0.1:8080/ioc/public/api", new SharedPreferenceCache().get(BuildValues.Key.API_URL.toString()));
        assertEquals("http://127.0.0.1:8080/ioc/public/api", BuildValues.get(BuildValues.Key.API_URL));
    }

    @Test
    public void zipEntryInASubfolderWithoutItsFolderEntryIsExtracted() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("img/thumbs/a.txt"));
            zip.write("ciao".getBytes(StandardCharsets.UTF_8));
        }
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        FileUtils.extractAllFile(new ByteArrayInputStream(bytes.toByteArray()), dir.getPath(), null);
        assertEquals("ciao", new String(Files.readAllBytes(new File(dir, "img/thumbs/a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void resourceContentKeepsALetterAcrossTheReadChunks() {
        // In the default charset, UTF-8 as on Android, the two bytes of "è" are bytes 512 and 513:
        // the first and the second 512-byte read each get one.
        byte[] text = ("a".repeat(511) + "è").getBytes();
        assertEquals(new String(text), FileUtils.getResourceContent(new ByteArrayInputStream(text)));
    }
}
