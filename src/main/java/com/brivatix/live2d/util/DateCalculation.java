/*
 * Checks whether a 24-hour clock time, given as "hour:minute" text, falls inside fixed windows,
 * one method per window set.
 */
package com.brivatix.live2d.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class DateCalculation {

    /**
     * Accepts 9:00 through 12:00 and 13:30 through 16:59. For example, 12:00 and 13:30 return
     * true, while 12:01, 13:29 and 17:00 return false.
     */
    public static boolean isValidTime(String time) {

        ArrayList<String> listTime = new ArrayList<>();
        // Tokens after the second, such as seconds, are ignored. Input with fewer than two parts
        // throws IndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        StringTokenizer tokenizer = new StringTokenizer(time, ":");
        while(tokenizer.hasMoreTokens()){
            listTime.add(tokenizer.nextToken());
        }

        int hour = Integer.parseInt(listTime.get(0));
        int min = Integer.parseInt(listTime.get(1));

        if(hour >= 13 && hour <= 17) {
            if (hour == 13) {
                return min >= 30;
            } else if (hour == 17) {
                return false;
            } else {
                return true;
            }
        }else if(hour >= 9 && hour <= 12){
            if(hour == 12){
                return min < 1;
            }else{
                return true;
            }
        }else{
            return false;
        }

    }



    /**
     * Accepts 9:00 through 12:05; for example, 12:05 returns true and 12:06 returns false. Parsing
     * behaves as in isValidTime.
     */
    public static boolean isValidTimeTaiwan(String time){
        ArrayList<String> listTime = new ArrayList<>();
        StringTokenizer tokenizer = new StringTokenizer(time, ":");
        while(tokenizer.hasMoreTokens()){
            listTime.add(tokenizer.nextToken());
        }

        int hour = Integer.parseInt(listTime.get(0));
        int min = Integer.parseInt(listTime.get(1));

        if(hour >= 9 && hour <= 12){
            if(hour == 12){
                return min < 6;
            }else{
                return true;
            }
        }else{
            return false;
        }
    }

}
