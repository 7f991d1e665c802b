/*
 * Checks the minute boundaries of DateCalculation's two open-hours checks on "H:mm" strings:
 * isValidTime holds from 9:00 to 12:00 and from 13:30 to 16:59, and isValidTimeTaiwan holds from
 * 9:00 to 12:05. Each assert sits one minute to one side of a boundary.
 */
package com.brivatix.live2d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivatix.live2d.util.DateCalculation;

import org.junit.Test;

public class DateCalculationTest {

    @Test
    public void thaiMarketOpensFromNineToNoonAndHalfPastOneToFive() {
        assertFalse(DateCalculation.isValidTime("8:59"));
        assertTrue(DateCalculation.isValidTime("9:00"));
        assertTrue(DateCalculation.isValidTime("12:00"));
        // 12:01 and 13:29 both failing pins the midday gap between the two sessions.
        assertFalse(DateCalculation.isValidTime("12:01"));
        assertFalse(DateCalculation.isValidTime("13:29"));
        assertTrue(DateCalculation.isValidTime("13:30"));
        assertTrue(DateCalculation.isValidTime("16:59"));
        assertFalse(DateCalculation.isValidTime("17:00"));
    }

    @Test
    public void taiwanMarketOpensFromNineToFivePastNoon() {
        assertFalse(DateCalculation.isValidTimeTaiwan("8:59"));
        assertTrue(DateCalculation.isValidTimeTaiwan("9:00"));
        assertTrue(DateCalculation.isValidTimeTaiwan("12:05"));
        assertFalse(DateCalculation.isValidTimeTaiwan("12:06"));
        assertFalse(DateCalculation.isValidTimeTaiwan("13:30"));
    }
}
