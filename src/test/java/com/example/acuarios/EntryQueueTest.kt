/*
 * Robolectric tests of the queued entries through the DAO: insertion order, a zero attempt count,
 * lookup by ids, logging of every entry, deletion and the empty case. Each DAO call goes through
 * offMain, because Room rejects queries on the main thread.
 */
package com.example.acuarios

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class EntryQueueTest {
    private val dao = openDatabase().entryDao()

    @Test
    fun queueKeepsListsLogsAndDeletesEntries() {
        offMain { dao.insertAll(Entry("""{"modulo":"1"}"""), Entry("""{"modulo":"2"}""")) }
        val (first, second) = offMain { dao.getAll() }
        assertEquals(listOf("""{"modulo":"1"}""", """{"modulo":"2"}"""), listOf(first.payload, second.payload))
        assertEquals(listOf(0, 0), listOf(first.transmitAttempts, second.transmitAttempts))
        assertNotEquals(first.eid, second.eid)
        // No entry has id 999, so only the second entry comes back.
        assertEquals(listOf(second.eid), offMain { dao.loadAllByIds(intArrayOf(second.eid!!, 999)) }.map { it.eid })
        assertNotNull(offMain { dao.getOne() })

        TransmitViewModelFactory(TransmitService()).create(TransmitViewModel::class.java).logAllEntries()
        // await pumps the main looper until two lines appear under the tag, one per stored entry,
        // each written as "eid, attempts, payload".
        val lines = await { ShadowLog.getLogsForTag("TransmitViewModel").takeIf { it.size == 2 } }
        assertEquals("${first.eid}, 0, {\"modulo\":\"1\"}", lines[0].msg)

        // Deleting the first entry must leave the second one in place.
        offMain { dao.delete(first) }
        assertEquals(listOf(second.eid), offMain { dao.getAll() }.map { it.eid })
    }

    @Test
    fun emptyQueueHasNoEntries() {
        assertNull(offMain { dao.getOne() })
        assertEquals(emptyList<Entry>(), offMain { dao.getAll() })
    }
}
