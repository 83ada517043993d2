/*
 * Checks small data rules from StringUtil and CommonUtils: password acceptance and the
 * common-password list, weight conversion between kilograms and pounds, server date strings
 * reduced to year-month-day, and second counts formatted with a unit.
 */
package com.belvezo.vetrax2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DataRulesTest {

    @Test
    public void passwordNeedsEightCharactersNoSpaceAndMustNotBeCommon() {
        assertTrue(StringUtil.isPassword("Biscuit2019"));
        assertFalse(StringUtil.isPassword("Short1"));
        assertFalse(StringUtil.isPassword("two words"));
        // Both a mixed-case common word with a digit and a run of one letter are on the common
        // list; the first argument is null here.
        assertTrue(StringUtil.isBlackPasswords(null, "PassWord1"));
        assertTrue(StringUtil.isBlackPasswords(null, "aaaaaaaa"));
        // This has eight characters and no space, so its rejection rests on a rule other than
        // length.
        assertFalse(StringUtil.isPassword("12345678"));
    }

    @Test
    public void weightConvertsBetweenKilogramsAndPoundsOnly() {
        // 10 kg is about 22.046 lbs; the unit names are matched whatever their case.
        assertEquals(22.046, CommonUtils.convertWeight(10f, "kg", "Lbs"), 0.001);
        assertEquals(10f, CommonUtils.convertWeight(22.046226f, "lbs", "Kg"), 0.001);
        // When both units are the same, the value comes back unchanged.
        assertEquals(44f, CommonUtils.convertWeight(44f, "lbs", "lbs"), 0);
    }

    @Test
    public void serverDatesBecomeDaysAndSecondsGetTheTargetsUnit() {
        assertEquals("2024-03-05", CommonUtils.Date2Date("2024-03-05T10:20:30"));
        // Month/day/year input gives the same day string as the ISO timestamp above.
        assertEquals("2024-03-05", CommonUtils.Date2Date("03/05/2024"));
        assertEquals("", CommonUtils.Date2Date(null));
        // 7200 seconds is two hours, so the unit part is hrs.
        assertEquals("hrs", StringUtil.formatTime("7200").second);
        // The comma is replaced so the check also passes in locales that use a decimal comma.
        assertEquals("0.5", StringUtil.formatTimeByTargetValue("7200", 1800).replace(',', '.'));
    }
}
