package b.a.a;

/**
 * A stand-in for the item listener of an outside quick-action popup library (obfuscated as
 * b.a.a.f), which no registry serves: told the popup, the position and the action id of the item
 * picked.
 */
public interface f {
	void a(d_2 popup, int position, int actionId);
}
