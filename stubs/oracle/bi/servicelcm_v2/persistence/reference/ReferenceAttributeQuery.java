// Stand-in for the service LCM reference clause (oracle.bi.servicelcm_v2.persistence.reference.ReferenceAttributeQuery):
// a reference matches when it carries all (matchAll) or any of the given attributes.
package oracle.bi.servicelcm_v2.persistence.reference;

import java.util.Arrays;
import java.util.function.Predicate;

import oracle.bi.servicelcm_v2.domain.reference.Reference;

public class ReferenceAttributeQuery {

    public static Predicate<Reference> commonAttributeQuery(boolean matchAll, String[] attributes) {
        return reference -> matchAll ? reference.getAttributes().containsAll(Arrays.asList(attributes))
                : Arrays.stream(attributes).anyMatch(reference.getAttributes()::contains);
    }
}
