/*
 * get() passes the SongDAO the provider returns at that moment to the use case's constructor.
 */
package app.domain.songs;

import app.data.local.room.daos.SongDAO;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Dagger's factory for GetSongByIdUseCase's @Inject constructor.
 */
public final class GetSongByIdUseCase_Factory implements Factory<GetSongByIdUseCase> {
    private final Provider<SongDAO> songDAOProvider;

    public GetSongByIdUseCase_Factory(Provider<SongDAO> songDAOProvider) {
        this.songDAOProvider = songDAOProvider;
    }

    @Override
    public GetSongByIdUseCase get() {
        // Each call makes a new instance; nothing here caches it.
        return new GetSongByIdUseCase(songDAOProvider.get());
    }
}
