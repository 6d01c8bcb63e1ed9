package unnamed;

/**
 * Creates its continuation from the given block on construction and hands it to
 * {@link LifecycleHelper} on release.
 */
public final class ViewTracker extends ErrorHandler3 {
	public final Continuation binding;

	/**
	 * @param context The context for the created scope.
	 * @param block The block the continuation is created from.
	 */
	public ViewTracker(final CoroutineContext context, final BinaryFunction block) {
		super(context, false);

		final ViewTracker tracker = this;
		// The tracker goes in both trailing positions. binding is set once, so every release
		// registers this same continuation.
		this.binding = BindingFactory.create(block, tracker, tracker);
	}

	@Override
	public void onRelease() {
		LifecycleHelper.register(binding, this);
	}
}
