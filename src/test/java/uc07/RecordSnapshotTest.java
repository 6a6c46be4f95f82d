/*
 * Checks that a freshly built RecordSnapshot holds a non-null value in each of its public fields,
 * naming any field that fails.
 */
package uc07;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import java.lang.reflect.Field;

public class RecordSnapshotTest {

    @Test
    public void aNewSnapshotHoldsNoNulls() throws Exception {
        RecordSnapshot snapshot = new RecordSnapshot();
        for (Field field : RecordSnapshot.class.getFields()) {
            assertNotNull(field.getName(), field.get(snapshot));
        }
    }
}
