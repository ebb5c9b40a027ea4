package app.playback;

import com.galvavo.service.playback.PlaybackService;

public final class PlaybackActionMap {
    // Maps each action's ordinal to its case number in a switch over the actions
    public static final int[] $SwitchMap$com$galvavo$service$playback$PlaybackService$Action = new int[PlaybackService.StartCommand.values().length];

    static {
        // Only PLAY and BIND get case numbers. Every other action keeps 0, which matches neither
        // case.
        $SwitchMap$com$galvavo$service$playback$PlaybackService$Action[PlaybackService.StartCommand.PLAY.ordinal()] = 1;
        $SwitchMap$com$galvavo$service$playback$PlaybackService$Action[PlaybackService.StartCommand.BIND.ordinal()] = 2;
    }
}
