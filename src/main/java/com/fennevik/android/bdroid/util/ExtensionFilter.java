package com.fennevik.android.bdroid.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * File extension filter
 */
public class ExtensionFilter implements FilenameFilter {
	private final String[] extensions;
	
	/**
	 * Constructor
	 * @param pExtension Extension to filter (sample: .db, .yml, .png, etc)
	 */
	public ExtensionFilter(String... pExtension) {
    this.extensions = pExtension;
  }

	/* (non-Javadoc)
	 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
	 */
	@Override
	public boolean accept(File dir, String name) {
	  
	  if(name != null && name.trim().length() > 0){
	    String extension = name.toLowerCase();
	    for(String extension2 : extensions){
	      if(extension2 != null && extension2.trim().length() > 0 && extension.endsWith(extension2.toLowerCase())){
	        return true; 
	      }
	    }
    }
	  return false;
	}
}
