/*
 * Holds the listener address, ports, sample collection names and test data paths that the test
 * classes read as mutable static fields, and prints banner titles. Calling readConfig first lets a
 * settings file replace the address and both ports before a client is built from IP and PORT.
 */
package com.melrilin.tea20.tests;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class ConstTest {
	
	//Please change these values according to your environment
	public static String IP = "203.0.113.11";
	public static int PORT = 11999;
	public static int HTTPD_PORT = 11900;
	
	public static String SAMPLE_COLL = "WISERO-TEA";
	public static String SAMPLE_COLL_TOPIC = "WISERO-TEA";
	public static String SAMPLE_COLL_SAMPLE_TERMS= "sample_terms";
	public static String SAMPLE_COLL_SMALL_1 = "svc_estee";
	public static String SAMPLE_COLL_SMALL_2 = "svc_epost";
	public static String SAMPLE_COLL_PATENT = "PATENT";
	
	public static String DIC_PATH = "./data/test/dic";
	public static String DIC_WHITE_FILE = "dic_white.txt";
	public static String DIC_BLACK_FILE = "dic_black.txt";
	
	public static String INPUT_PATH = "./data/test/input";
	public static String SAMPLE_TEXT = "sample.txt";
	
	/**
	 * Prints a 30-character frame. For "TEST: System" (12 characters) the padding is 30-12-4 = 14
	 * spaces, so the middle line is also 30 wide. Titles longer than 26 characters get no padding.
	 */
	public static void showTitle(String title) {
		int blockLen = 30;
		for(int i=0; i<blockLen; i++) System.out.print("*");
		System.out.println();
		System.out.print("* " + title);
		for(int i=0; i<(blockLen-title.length()-4); i++) System.out.print(" ");
		System.out.println(" *");
		for(int i=0; i<blockLen; i++) System.out.print("*");
		System.out.println("\n");
	}
	
	public static void readConfig() {
		
		String settingFileName = "./data/tea2_api_test.ini";

		// Without the file, every field keeps its default value.
		if(!new File(settingFileName).exists()) {
			System.err.println("[w!] No tea2_api_test.ini file found.");
			return;
		}
		
		Properties prop = new Properties();
		
		try (FileInputStream stream = new FileInputStream(settingFileName)) {
			prop.load(stream);
			
			// Each key falls back to the field's current value when absent. Fields are set in this
			// order, so a non-numeric port stops the updates at that point and earlier fields keep
			// their new values.
			IP =  prop.getProperty("tea2.listener.ip", IP);
			PORT = Integer.parseInt(prop.getProperty("tea2.listener.port", Integer.toString(PORT)));
			HTTPD_PORT = Integer.parseInt(prop.getProperty("tea2.httpd.port", Integer.toString(HTTPD_PORT)));	
			
			System.out.println("\n[i] Test settings read from: " + settingFileName);
			System.out.println("- Listener ADDR: " + IP);
			System.out.println("- Listener PORT: " + PORT);
			System.out.println("- HTTPD PORT: " + HTTPD_PORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
