/*
 * Annotation carrying a type string, kept at runtime so reflection can read it.
 */
package oracle.bi.metadata.lcm.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConstantType {

	String type();

}
