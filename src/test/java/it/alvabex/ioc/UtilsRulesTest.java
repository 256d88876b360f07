package it.alvabex.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.alvabex.ioc.constants.BuildValues;
import it.alvabex.ioc.utils.CryptoUtils;
import it.alvabex.ioc.utils.SharedPreferenceCache;
import it.alvabex.ioc.utils.ValidationUtils;

/** The rules the image URLs, the new customer form and the API URL setting rest on. */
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
}
