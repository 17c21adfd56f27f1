/*
 * Multicast event holding (object, method name) handlers, each called by reflection with a fresh
 * EventArg when Trigger runs. Adding and removing lock the handler list. Trigger copies the list
 * under that lock and calls handlers outside it, so a handler may add or remove handlers without
 * changing the current pass. EventReceiver lets an IAction be registered through its public
 * Trigger method.
 */
package SolbeMex.Utility;

public class Event<T> {

	private ListEx<Info> list = new ListEx<Info>();

	class Info {
		public Object Form;
		public String MethodName;
		public IAction<EventArg<T>> Action;

		public Info(Object form, String methodName) {
			Form = form;
			MethodName = methodName;
			// No parameter class is passed, so the handler's method is resolved on first call from
			// EventArg's class and must take exactly an EventArg.
			Action = new Action<EventArg<T>>(form, methodName);
		}
	}

	@SuppressWarnings("unchecked")
	public void add(Object from, String methodName) {
		// A second registration with the same form instance and an equal name is ignored.
		boolean exist = false;
		synchronized (list) {
			for (Info i : list) {
				if (i.Form == from && i.MethodName.equals(methodName)) {
					exist = true;
					break;
				}
			}
			if (!exist) {
				list.add(new Info(from, methodName));
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void remove(Object from, final String methodName) {
		synchronized (list) {
			list.RemoveAll(new Predicate<Info>() {
				@Override
				public boolean Test(Info i) {
					if (i.Form == from && i.MethodName.equals(methodName))
						return true;
					return false;
				}
			});
		}
	}

	public void add(EventReceiver<T> receiver) {
		add(receiver, "Trigger");
	}

	public void remove(EventReceiver<T> receiver) {
		remove(receiver, "Trigger");
	}

	@SuppressWarnings("unchecked")
	public void Trigger(Object from, T t) {
		ListEx<Info> tlist;
		synchronized (list) {
			tlist = list.ToList();
		}
		for (Info i : tlist) {
			// An exception from one handler propagates and skips the handlers after it.
			i.Action.invoke(new EventArg<T>(from, t));
		}
	}

	@SuppressWarnings("unchecked")
	public int getHandleCount() {
		int size = 0;
		synchronized (list) {
			size = list.size();
		}
		return size;
	}

	public static class EventReceiver<T> {
		private IAction<EventArg<T>> _action;

		public EventReceiver(IAction<EventArg<T>> action) {
			_action = action;
		}

		public void Trigger(EventArg<T> e) {
			_action.invoke(e);
		}
	}
}
