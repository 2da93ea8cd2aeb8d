/*
 * Static helpers that read the logged-on user's name in one of the Secur32 extended name formats
 * through the JNA binding of GetUserNameEx. They do so only after validateRequest confirms the JVM
 * reports a Windows OS; on other systems each name getter returns null. Every getter fills a
 * 100-character buffer and trims it. Only getUID turns a blank result into null, so the others can
 * return an empty string. getAllProperties is separate and lists the JVM system properties.
 */
package ca.ralvivio.autolog.client;

import com.sun.jna.platform.win32.Secur32;
import com.sun.jna.ptr.IntByReference;

import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class ADManager {
	  /**
	   * Determine if the current operating system is Windows, so that the
	   * AD name lookups can be performed.
	   * @return <code>true</code> if the OS name contains "windows"
	   */
	  public static boolean validateRequest(){
	    boolean valid = false;
	    
	    String[] osNames = {"windows"};
	    String property = System.getProperty("os.name");
	    // Matches by lowercase substring: an os.name of "Windows 10" contains "windows" and
	    // passes, while "Linux" does not.
	    for (int i=0; i<osNames.length; i++){
	      if (property.toLowerCase().indexOf(osNames[i].toLowerCase()) >= 0){
	    	  valid = true;
	    	  break;
	      }
	    }
	    
	    return valid;
	  }
	  public static String getUID(){
		String name = null;
		if (validateRequest()) {
			// Unwritten slots stay '\0', which String.trim strips along with spaces, so a name
			// shorter than 100 characters comes back without padding. The call's result is not
			// checked, so if nothing is written the buffer trims to an empty string.
			char[] buffer = new char[100];
			int nameFormat = Secur32.EXTENDED_NAME_FORMAT.NameUniqueId;
			Secur32.INSTANCE.GetUserNameEx(nameFormat, buffer,	new IntByReference(buffer.length));
			name = new String(buffer).trim();
		}

		// Maps an empty result to null, so callers of getUID get null both off Windows and when
		// the lookup wrote nothing.
		if (name != null && name.trim().length() == 0)
			name = null;
		
		return name;
	}

	/**
	 * Same lookup as getUID but with the NameCanonical format and without the blank-to-null step,
	 * so a failed lookup on Windows returns an empty string.
	 */
	public static String getNameCanonical() {
		String name = null;
		if (validateRequest()) {
			char[] buffer = new char[100];
			int nameFormat = Secur32.EXTENDED_NAME_FORMAT.NameCanonical;
			Secur32.INSTANCE.GetUserNameEx(nameFormat, buffer,	new IntByReference(buffer.length));
			name = new String(buffer).trim();
		}
		
		return name;
	}

	public static String getNameCanonicalEx() {
		String name = null;
		if (validateRequest()) {
			char[] buffer = new char[100];
			int nameFormat = Secur32.EXTENDED_NAME_FORMAT.NameCanonicalEx;
			Secur32.INSTANCE.GetUserNameEx(nameFormat, buffer,	new IntByReference(buffer.length));
			name = new String(buffer).trim();
		}

		return name;
	}

	public static String getName() {
		String name = null;
		if (validateRequest()) {
			char[] buffer = new char[100];
			int nameFormat = Secur32.EXTENDED_NAME_FORMAT.NameDisplay;
			Secur32.INSTANCE.GetUserNameEx(nameFormat, buffer,	new IntByReference(buffer.length));
			name = new String(buffer).trim();
		}
		
		return name;
	}

	public static String getDnsDomain() {
		String name = null;
		if (validateRequest()) {
			char[] buffer = new char[100];
			int nameFormat = Secur32.EXTENDED_NAME_FORMAT.NameDnsDomain;
			Secur32.INSTANCE.GetUserNameEx(nameFormat, buffer,	new IntByReference(buffer.length));
			name = new String(buffer).trim();
		}

		return name;
	}

	public static String getFullyQualifiedDN() {
		String name = null;
		if (validateRequest()) {
			char[] buffer = new char[100];
			int nameFormat = Secur32.EXTENDED_NAME_FORMAT.NameFullyQualifiedDN;
			Secur32.INSTANCE.GetUserNameEx(nameFormat, buffer,	new IntByReference(buffer.length));
			name = new String(buffer).trim();
		}
		
		return name;
	}

	public static String getSamCompatible() {
		String name = null;
		if (validateRequest()) {
			char[] buffer = new char[100];
			int nameFormat = Secur32.EXTENDED_NAME_FORMAT.NameSamCompatible;
			Secur32.INSTANCE.GetUserNameEx(nameFormat, buffer,	new IntByReference(buffer.length));
			name = new String(buffer).trim();
		}
		
		return name;
	}

	public static String getServicePrincipal() {
		String name = null;
		if (validateRequest()) {
			char[] buffer = new char[100];
			int nameFormat = Secur32.EXTENDED_NAME_FORMAT.NameServicePrincipal;
			Secur32.INSTANCE.GetUserNameEx(nameFormat, buffer,	new IntByReference(buffer.length));
			name = new String(buffer).trim();
		}
		
		return name;
	}

	public static String getNameUnknown() {
		String name = null;
		if (validateRequest()) {
			char[] buffer = new char[100];
			int nameFormat = Secur32.EXTENDED_NAME_FORMAT.NameUnknown;
			Secur32.INSTANCE.GetUserNameEx(nameFormat, buffer,	new IntByReference(buffer.length));
			name = new String(buffer).trim();
		}

		return name;
	}

	public static String getNameUserPrincipal() {
		String name = null;
		if (validateRequest()) {
			char[] buffer = new char[100];
			int nameFormat = Secur32.EXTENDED_NAME_FORMAT.NameUserPrincipal;
			Secur32.INSTANCE.GetUserNameEx(nameFormat, buffer,	new IntByReference(buffer.length));
			name = new String(buffer).trim();
		}
		
		return name;
	}
	
	/**
	 * Sorts the property keys with a TreeSet so the listing is in key order. Each entry adds a
	 * newline, the key, a tab and "- ", then the value. The result therefore begins with a
	 * newline, and no properties give an empty string.
	 */
	public static String getAllProperties() {
		String result = "";
		Properties properties = System.getProperties();
		// nice sorting :
		Set<Object> s = new TreeSet<Object>(properties.keySet());
		for (Object obj : s)
			result += "\n" + obj + "\t- " + System.getProperty((String) obj);

		return result;
	}

}
