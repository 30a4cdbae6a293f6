/*
 * Robolectric test that several ContactSetImp sets added to a DataAdapter read as one flat list in
 * insertion order. Empty sets add no positions, and duplicate or out-of-range insertions are
 * refused. Positions shift when a set is removed.
 */
package cn.obvolor.buteldataadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.obvolor.meeting.interfaces.Contact;
import cn.solnelor.syonline.galnefenDataAdapter.ContactSetImp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Several DataSets (the app's contact sets) shown as one flat list. */
@RunWith(RobolectricTestRunner.class)
public class DataAdapterTest {

	@Test
	public void flatPositionsWalkTheSetsInOrder() {
		DataAdapter adapter = new DataAdapter(RuntimeEnvironment.getApplication());
		ContactSetImp first = new ContactSetImp(contacts("a", "b", "c"));
		adapter.addDataSet(first);
		adapter.addDataSet(new ContactSetImp(new ArrayList<Contact>()));
		// addDataSet returns the new set's index; the empty set took index 1.
		assertEquals(2, adapter.addDataSet(new ContactSetImp(contacts("d", "e"))));
		assertEquals(0, adapter.addDataSet(0, first)); // already there: not added again
		// Index 9 lies beyond the three sets, so the insert is refused with -1.
		assertEquals(-1, adapter.addDataSet(9, first));

		assertEquals(5, adapter.getCount());
		// Positions 0 to 2 are a, b and c, and the empty set adds none, so position 3 is d.
		// Position 5 is past the end and yields null.
		assertEquals("c", name(adapter.getItem(2)));
		assertEquals("d", name(adapter.getItem(3)));
		assertNull(adapter.getItem(5));

		adapter.removeDataSet(0);
		assertEquals(2, adapter.getDataSetSize());
		// With the first set removed, the empty set and the d/e set remain, so d moves to position
		// 0.
		assertEquals("d", name(adapter.getItem(0)));
	}

	private static List<Contact> contacts(String... names) {
		List<Contact> list = new ArrayList<Contact>();
		for (String n : Arrays.asList(names)) {
			Contact c = new Contact();
			c.setName(n);
			list.add(c);
		}
		return list;
	}

	private static String name(Object contact) {
		return ((Contact) contact).getName();
	}
}
