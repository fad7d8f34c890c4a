package lorvano.santiagobus.adapter;

/**
 * Adapter side of a drag and swipe: the item moved from one position to another, or was swiped away.
 */
public interface ItemTouchHelperAdapter {

    void onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
