/*
 * Extends the base plugin status with an optional File for a result data model. It replaces
 * toString with a reflective dump of every field declared by this class and its superclasses,
 * masking any field whose name contains password.
 */
package oracle.bi.bar.si.framework.plugin;

import java.io.File;
import java.lang.reflect.Field;

import oracle.core.ojdl.logging.ODLLevel;

@Deprecated
public class RpdMetadataPluginStatus extends MetadataPluginStatus {

	/**
	 * Stays null until setResultDataModel is called; nothing in this class assigns it otherwise.
	 */
	private File resultDataModel;

	public File getResultDataModel() {
		return resultDataModel;
	}

	public void setResultDataModel(File resultDataModel) {
		this.resultDataModel = resultDataModel;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		try {
			Class<?> current = Class.forName(this.getClass().getName());
			builder.append(this.getClass().getSimpleName() + " [ ")
					.append(System.getProperty("line.separator"));
			// The loop stops once current is Object, whose superclass is null, so Object adds no
			// fields; subclass fields print before inherited ones.
			while (current.getSuperclass() != null) {
				Field[] aClassFields = current.getDeclaredFields();
				for (Field field : aClassFields) {
					field.setAccessible(true);
					// Names matching password in any case, such as adminPassword, print as
					// <password_field> instead of their value.
					builder.append("\t")
							.append(field.getName())
							.append(" = ")
							.append(field.getName().matches("(?i:.*password.*)") ? "<password_field>"
									: field.get(this))
							.append(",")
							.append(System.getProperty("line.separator"));
				}
				current = current.getSuperclass();
			}
			builder.append("]");
		} catch (Exception e) {
			// On a reflection failure, the error is logged and the partly built text, without its
			// closing bracket, is returned.
			logger.log(ODLLevel.SEVERE, e.getMessage(), e);
		}
		return builder.toString();
	}
}
