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
	    String lowerName = name.toLowerCase();
	    for(String extension : extensions){
	      if(extension != null && extension.trim().length() > 0 && lowerName.endsWith(extension.toLowerCase())){
	        return true; 
	      }
	    }
    }
	  return false;
	}
}
