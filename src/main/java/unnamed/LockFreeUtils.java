/*
 * Helpers for a lock-free singly linked list whose next pointer can be sealed with the shared
 * closed marker. findLastNode walks to the tail and seals it. findSegment walks forward to the
 * first record whose id is at least the requested value and that is not removed, returning it
 * boxed, or the boxed marker if it meets a sealed pointer. When it reaches the end, it appends a
 * new record built by the BinaryFunction from the next id and the current record.
 */
package unnamed;

public abstract class LockFreeUtils {
    /**
     * 前序指针已被关闭的值
     */
    public static final BracketedString closed = new BracketedString("CLOSED");

    public static final BracketedString getClosed()
    {
        return closed;
    }

    public static final ListNode findLastNode(ListNode node)
    {
        while (true)
        {
            Object next = ListNode.getNextOrClosed(node);
            if (next == LockFreeUtils.getClosed())
                return node;
            ListNode nextNode = (ListNode) next;
            if (nextNode == null)
            {
                // Sealing fails when another thread appends first; the loop then rereads this
                // node's next pointer.
                if (node.markAsClosed())
                    return node;
            } else
            {
                node = nextNode;
            }
        }
    }

    public static final Object findSegment(Record record, long l, BinaryFunction BinaryFunction)
    {
        while (record.id < l || record.isRemoved()) {
            Object next = ListNode.getNextOrClosed(record);
            if (next == getClosed()) {
                return SegmentResult.box(closed);
            }

            Record nextRecord = (Record) (ListNode) next;
            if (nextRecord == null) {
                nextRecord = (Record) BinaryFunction.invoke(record.id + 1L, record);
                // If another thread set next first, the loop rereads it instead of keeping the
                // freshly created record.
                if (!record.trySetNext(nextRecord)) {
                    continue;
                }
                if (record.isRemoved()) {
                    record.remove();
                }
            }
            record = nextRecord;
        }

        return SegmentResult.box(record);
    }
}
