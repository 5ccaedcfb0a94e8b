package callbacks;

/**
 * The EPG list callback as the EPG screens' ResultHandler takes it; a task that loads EPG entries
 * calls it as an EpgResultHandler.
 */
public interface ListLoadCallback extends EpgResultHandler {
}
