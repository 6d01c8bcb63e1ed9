package unnamed;

/**
 * Marks the activity that runs a game (EmuBaseActivity); MyApp's activity tracking tells it apart by this type.
 */
public interface BaseGameActivity {
}
