/*
 * Writes one RemoteArtistUpsert into its ArtistEntity row through the dao's update adapter,
 * committing only if the update completes.
 */
package app.data.local.room.daos;

import app.sync.payload.RemoteArtistUpsert;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UpdateRemoteArtistCallable
  implements Callable<Unit>
{
  public final ArtistDaoImpl dao;
  public final RemoteArtistUpsert artist;
  
  public UpdateRemoteArtistCallable(ArtistDaoImpl dao, RemoteArtistUpsert artist)
  {
    this.dao = dao;
    this.artist = artist;
  }
  
  public Unit call()
  {
    dao.__db.beginTransaction();
    try
    {
      // The adapter sets artist_id, title and picture_url on the row whose artist_id equals the
      // payload's; if no such row exists, nothing is written.
      dao.__updateAdapterOfRemoteArtistUpsert.handle(artist);
      dao.__db.setTransactionSuccessful();
      return Unit.INSTANCE;
    }
    finally
    {
      dao.__db.endTransaction();
    }
  }
}
