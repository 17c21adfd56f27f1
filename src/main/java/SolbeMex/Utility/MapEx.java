/*
 * Map kept as a list of KeyValue pairs and searched linearly, using the first pair whose key
 * matches. String keys compare through StringEx.equals and other keys through equals. Set updates
 * a matching pair or else appends one, so keys stay unique as long as pairs are added only through
 * Set.
 */
package SolbeMex.Utility;

import SolbeMex.Model.KeyValue;
import SolbeMex.Utility.Ex.StringEx;

public class MapEx<TKey, TValue> extends ListEx<KeyValue<TKey, TValue>> {
	@Override
	public int Count() {
		return size();
	}

	public boolean HasKey(final TKey key) {
		boolean result = false;
		KeyValue<TKey, TValue> item = FirstOrDefault(new Predicate<KeyValue<TKey, TValue>>() {
			@Override
			public boolean Test(KeyValue<TKey, TValue> obj) {
				if ((obj.Key instanceof String)) {
					if (StringEx.equals(((String) obj.Key), (String) key)) {
						return true;
					}
				} else if (obj.Key.equals(key)) {
					return true;
				}

				return false;
			}
		});
		// A null item means no key matched; a pair holding a null value still counts as present.
		if (item != null) {
			result = true;
		}
		return result;
	}

	public void Set(final TKey key, final TValue value) {
		KeyValue<TKey, TValue> item = FirstOrDefault(new Predicate<KeyValue<TKey, TValue>>() {
			@Override
			public boolean Test(KeyValue<TKey, TValue> obj) {
				if ((obj.Key instanceof String)) {
					if (StringEx.equals(((String) obj.Key), (String) key)) {
						return true;
					}
				} else if (obj.Key.equals(key)) {
					return true;
				}

				return false;
			}
		});
		if (item != null) {
			// The value is changed on the existing pair, so its position in the list is kept.
			item.Value = value;
		} else {
			add(new KeyValue<TKey, TValue>(key, value));
		}
	}

	public TValue Get(final TKey key) {
		TValue result = null;
		KeyValue<TKey, TValue> item = FirstOrDefault(new Predicate<KeyValue<TKey, TValue>>() {
			@Override
			public boolean Test(KeyValue<TKey, TValue> obj) {
				if ((obj.Key instanceof String)) {
					if (StringEx.equals(((String) obj.Key), (String) key)) {
						return true;
					}
				} else if (obj.Key.equals(key)) {
					return true;
				}

				return false;
			}
		});
		// Returns null both for a missing key and for a key stored with a null value.
		if (item != null) {
			result = item.Value;
		}
		return result;
	}

	public ListEx<TKey> GetKeys() {
		return Select(new ISelect<KeyValue<TKey, TValue>, TKey>() {
			@Override
			public TKey Select(KeyValue<TKey, TValue> t) {
				return t.Key;
			}
		}).ToList();
	}

	public ListEx<TValue> GetValues() {
		return Select(new ISelect<KeyValue<TKey, TValue>, TValue>() {
			@Override
			public TValue Select(KeyValue<TKey, TValue> t) {
				return t.Value;
			}
		}).ToList();
	}
}
