package unnamed;

public interface MessageListener extends Callback4 {
    void onMessage(String message);
}
