package com.fennevik.bdroid.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.representer.Representer;

public class YamlSerializer {

	private final Yaml yaml;

	/**
	 * Instantiates a new instance of YamlSerializer
	 */
	public YamlSerializer() {
		super();
		yaml = new Yaml(new Constructor() {
			// A tag builds only the classes of the exchanged messages, never another class
			@Override
			protected Class<?> getClassForName(String name) throws ClassNotFoundException {
				if (!name.startsWith("com.fennevik.bdroid.")) {
					throw new ClassNotFoundException(name);
				}
				return super.getClassForName(name);
			}
		}, new Representer(), new DumperOptions());
	}

	/**
	 * Loads an object from a yaml stream
	 * 
	 * @param inStream
	 * @return the loaded object, or null if the stream is null
	 */
	public Object load(InputStream inStream) {
		Object expectedParameterObject = null;

		if (inStream != null) {
			expectedParameterObject = yaml.load(inStream);
		}

		return expectedParameterObject;
	}

	public boolean dump(Object obj, OutputStream outStream) {
		boolean returnVal = false;

		if (obj != null) {
			if (outStream != null) {
				OutputStreamWriter osw = null;
				try {
					osw = new OutputStreamWriter(outStream, "UTF-8");
					yaml.dump(obj, osw);

					returnVal = true;
				} catch (Exception e) {
					// fail silently
				} finally {
					if (outStream != null) {
						try {
							outStream.flush();
						} catch (IOException io) {
							// fail silently
						}
					}

					if (outStream != null) {
						try {
							outStream.close();
						} catch (IOException io) {
							// fail silently
						}
					}
				}
			}
		}

		return returnVal;
	}
}
