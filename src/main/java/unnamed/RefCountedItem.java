package unnamed;

abstract class RefCountedItem {
private final ac group;
public final aj config;
public boolean active;
/**
 * -1 marks an item that has no slot yet.
 */
public int slot;

RefCountedItem(ac group, aj config) {
this.group = group;
slot = -1;
this.config = config;
}

boolean accepts(y textureRef) {
return false;
}

abstract boolean isEnabled();

void onIdle() {
}

// 更新分组的活跃计数，并在首个激活或全部停用时通知分组。
final void setActive(boolean isActive) {
// Repeated calls with the same state return here, so group.c changes only on a real transition.
if (isActive == this.active) {
return;
}
this.active = isActive;
boolean wasEmpty = group.c == 0;
group.c += !active ? -1 : 1;
if (wasEmpty && active) {
group.a();
}
if (group.c == 0 && !this.active) {
group.b();
}
if (this.active) {
// Called on every activation, not just the first.
group.a(this);
}
}
}
