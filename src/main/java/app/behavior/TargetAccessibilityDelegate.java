package app.behavior;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;

import accessibility.CollectionItemInfoWrapper;
import accessibility.NodeInfoWrapper;

/**
 * One delegate class serves three targets chosen by kind: 1 a MaterialButtonToggleGroup, 2 a
 * CheckableImageButton, any other value a NavigationMenuItemView. The target must be of the type
 * for its kind, or the casts below throw ClassCastException.
 */
public final class TargetAccessibilityDelegate extends androidx.core.view.c_2 {
    public final int kind;
    public final Object target;

    @Override
    public final void onInitializeAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        switch (this.kind) {
            case 2:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                // Only kind 2 adds state to the event. The other kinds defer to the superclass
                // alone.
                accessibilityEvent.setChecked(((CheckableImageButton) this.target).isChecked());
                return;
            case 1:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                return;
            default:
                super.onInitializeAccessibilityEvent(view, accessibilityEvent);
                return;
        }
    }

    public TargetAccessibilityDelegate(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, NodeInfoWrapper nodeInfo) {
        switch (this.kind) {
            default:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                NavigationMenuItemView navigationMenuItemView = (NavigationMenuItemView) this.target;
                nodeInfo.info.setCheckable(navigationMenuItemView.y);
                return;
            case 1:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.target;
                // Position of the button among the counted buttons of the group
                int position = -1;
                if (view instanceof MaterialButton) {
                    int childIndex = 0;
                    int buttonIndex = 0;
                    while (true) {
                        if (childIndex < materialButtonToggleGroup.getChildCount()) {
                            if (materialButtonToggleGroup.getChildAt(childIndex) == view) {
                                position = buttonIndex;
                                break;
                            } else {
                                // A child before this view counts toward position only if it is a
                                // MaterialButton and c(childIndex) returns true.
                                if ((materialButtonToggleGroup.getChildAt(childIndex) instanceof MaterialButton) && materialButtonToggleGroup.c(childIndex)) {
                                    buttonIndex++;
                                }
                                childIndex++;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // position stays -1 when view is not found among the group's children.
                nodeInfo.setCollectionItemInfo(CollectionItemInfoWrapper.obtain(0, 1, position, 1, ((MaterialButton) view).isChecked()));
                return;
            case 2:
                super.onInitializeAccessibilityNodeInfo(view, nodeInfo);
                CheckableImageButton checkableImageButton = (CheckableImageButton) this.target;
                nodeInfo.info.setCheckable(checkableImageButton.f);
                nodeInfo.info.setChecked(checkableImageButton.isChecked());
                return;
        }
    }
}
