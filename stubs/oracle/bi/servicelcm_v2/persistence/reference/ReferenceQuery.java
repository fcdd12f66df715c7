// Stand-in for the service LCM reference query: the references in one folder, one .properties file each, filtered by
// the clauses added, in file name order.
package oracle.bi.servicelcm_v2.persistence.reference;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import oracle.bi.servicelcm_v2.domain.properties.Properties;
import oracle.bi.servicelcm_v2.domain.reference.Reference;

public class ReferenceQuery {

    private final Path dir;
    private final List<Predicate<Reference>> clauses = new ArrayList<>();

    public ReferenceQuery(Path dir) {
        this.dir = dir;
    }

    public ReferenceQuery addClause(Predicate<Reference> clause) {
        clauses.add(clause);
        return this;
    }

    /** @return the first reference that matches every clause, or null */
    public Reference queryFirst() {
        if (!Files.isDirectory(dir)) {
            return null;
        }
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(f -> f.toString().endsWith(".properties")).sorted().map(ReferenceQuery::read)
                    .filter(r -> clauses.stream().allMatch(c -> c.test(r))).findFirst().orElse(null);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Reference read(Path file) {
        Map<String, String> values = Properties.load(file).asMap();
        String attributes = values.remove("attributes");
        return new Reference(new LinkedHashSet<>(Arrays.asList(attributes == null ? new String[0]
                : attributes.trim().split("\\s*,\\s*"))), new Properties(values));
    }
}
