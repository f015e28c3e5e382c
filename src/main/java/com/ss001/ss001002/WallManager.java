package com.ss001.ss001002;

public class WallManager {

	private FLOAT2D corners[];    // Rotation/expansion temporary of rectangle vertex
	private int wallColor1, wallBright1, oldWallColor1, oldWallBright1;
	private int wallColor2, wallBright2, targetWallColor1, targetWallBright1, targetWallColor2, targetWallBright2;
	private float sizeDelta1, sizeDelta2;
	private float sqsize1, sqsize2;
	private float wallRotation,rotSpeed,targetRotSpeed;
	private float vx,vy,px,py,targetVx, targetVy;
	private float xwide,yhigh;
	private boolean excng_f;
	private int xcells,ycells;
	private float ftinter;

	// Coordinate conversion
	private float rollX( float angle, float x,   float y){
		float vx;
		vx= x * (float)Math.cos(angle) - y *  (float)Math.sin(angle);
		return vx;
	}

	// Coordinate conversion
	private float rollY( float angle, float x,   float y){
		float vy;
		vy= y * (float)Math.cos(angle) + x *  (float)Math.sin(angle);
	    return vy;
	}

	// コンストラクタ
	public WallManager(float xfsize,float yfmin, float yfmax){

		xwide = xfsize;
		// The +1 makes the range inclusive. For example, yfmin 0 and yfmax 479 give 480.
		yhigh = yfmax + 1 - yfmin;

		//2D coordinate of each vertex
        corners = new FLOAT2D[4];
        for(int i=0; i<4; i++) {
            corners[i] = new FLOAT2D();
        }

        // The extra 3 cells cover the -72 starting offset and the scroll margin at the far edge.
        xcells = (int)(xwide / 48) + 3;
        ycells = (int)(yhigh  / 48) + 3;
        vx = 2.0f;
        vy = -2.0f;
        px = - 72.0f;
        py = - 72.0f;

        excng_f = false;
        sqsize1 = sqsize2 = 1.0f; // Initial zoom rate 100% (full screen)

        wallColor1 = oldWallColor1 = 7;
        wallColor2 = targetWallColor1 = targetWallColor2 = 7;
        wallBright1 = oldWallBright1 = 0;
        wallBright2 = targetWallBright1 = targetWallBright2 = 0;

        wallRotation = 0.0f;     // Wall initial rotation angle
        rotSpeed = 0.5f;
        ftinter = 0.5f;
	}

	// デストラクタ
    public void mFree() {
        // After this, both draw methods will fail, because they use corners or draw with it.
        if(corners != null) {
            for(int i=0; i<4; i++) {
                corners[i] = null;
            }
            corners = null;
        }
    }

	/*! @method setMotion
	 *  @abstract  モーションの設定
	 * @param tgtSpeed            目標とする壁の回転速度。 0の場合は回転しない。
	 * @param xdir                 壁の移動速度のX成分。
	 * @param ydir                 壁の移動速度のY成分。
	 */
    public void setMotion(float tgtSpeed, float xdir, float ydir){
    	targetRotSpeed = tgtSpeed;
    	targetVx = xdir;
    	targetVy = ydir;
    }

    // Motion sequencer
	public void moveWall(){

		// Set the scroll speed
		// The speed is only changed while the tiles sit at the origin.
		if ( vx != targetVx && px == 0.0f ) vx = targetVx;
		if ( vy != targetVy && py == 0.0f ) vy = targetVy;

		// Set the rotation speed
		if ( rotSpeed != targetRotSpeed ) {
			// Entering a new target speed spins at 4 per step until the angle lands in 0..4, so
			// the switch happens with the tiles upright. This needs 4 * ftinter to be at most 4,
			// or the window can be skipped every turn.
			rotSpeed = 4.0f;	// Spin fast until the rotation comes back near 0
			if( 0.0f<= wallRotation && wallRotation <=4.0f ) {
				wallRotation = 0.0f;
				rotSpeed = targetRotSpeed;
			}
		}

        /* 以下はゲーム時間の毎フレームに実行される */

        // 壁位置の変化 Scroll
        px = px + vx * ftinter;
        py = py + vy * ftinter;

        // Rollover of the tiles
        if(px <= -72) px += 96;
        else if(px >= 24) px -= 96;

        // The tile period is 96 (two 48-unit cells), so shifting by 96 keeps the checkerboard the
        // same while py stays in -72..24. For example, -73 becomes 23.
        if(py <= -72) py += 96;
        else if(py >= 24) py -= 96;

        // 壁の回転 Rotation
        wallRotation += rotSpeed * ftinter;

        // Wrap around after a full turn (256 units)
        if(wallRotation > 256.0f) {
        	wallRotation -= 256.0f;
        }

        // 壁色交換処理 Swap wall color
        if(excng_f) {
        	// Side 2 shrinks at 0.05 and then grows at 0.05, which takes 40 calls. Side 1 grows at
        	// 0.025 and reaches 100% at about the same time.
        	if( sizeDelta2 < 0 ) {  // Side 2 is shrinking
        		sqsize2 += sizeDelta2;
        		if( sqsize2 <= 0.0f ) { // Change side 2 after reduced to 0%
        			sqsize2 = 0.0f;
        			sizeDelta2 = 0.05f; // Change to the opposite direction
        			wallColor2 = targetWallColor2; // Change color at this time
        			wallBright2 = targetWallBright2;
        		}
        	} else { // Side 2 is growing back
        		sqsize2 += sizeDelta2;
        		if( sqsize2 >= 1.0f ) { // Side 2 is fully drawn and finished exchanging colors
        			sqsize1 = sqsize2 = 1.0f;
        			excng_f = false;
        		}
        	}
        	// Side 2 may have just ended the exchange above, and sqsize1 was already set to 1, so
        	// side 1 is only advanced while the exchange is still running.
        	if(excng_f) {
        		sqsize1 += sizeDelta1;
        		// Returns early, so nothing after this branch runs on the frames where side 1 gets
        		// clamped.
        		if( sqsize1 <= 0.0f ) { sqsize1 = 0.0f; return; }
        		if( sqsize1 >= 1.0f ) { sqsize1 = 1.0f; return; }
        	}
        } else {


        	// A new exchange starts only once the previous one has finished. Targets changed
        	// during an exchange are picked up on the next idle frame.
        	if( checkcolor() == false ) { // Start a color swap when the target colors differ

        		sizeDelta1 = 0.025f;  // Set wall fade-in speed
        		sqsize1 = 0.0f; // Side 1 starts from 0%
        		sizeDelta2 = -0.05f;  // Set wall fade out speed
        		sqsize2 = 1.0f; // Side 2 starts from 100%
        		// The old colour is kept so drawWallEx/drawWall can paint it as the base until the
        		// front rectangle covers the screen.
        		oldWallColor1 = wallColor1; 	// Save old wall color
        		oldWallBright1 = wallBright1;
        		// Set value to new wall color
        		wallColor1 = targetWallColor1;
        		wallBright1 = targetWallBright1;
        		excng_f = true;	    // Switch to exchange operation mode
        	}
        }
	}

	/**
	 * Returns true only when all four current values equal their targets.
	 */
	private boolean checkcolor() {

		if( wallColor1 != targetWallColor1 ) return false;
		if( wallColor2 != targetWallColor2 ) return false;
		if( wallBright1 != targetWallBright1 ) return false;
		if( wallBright2 != targetWallBright2 ) return false;

		return true;
	}

	// Draws the wall with rotated tiles
	public void drawWallEx( SpriteManager sprm ){
		float x1,y1,x2,y2;

		// Display base filled wall
		x1 = 0.0f;
		y1 = -183.0f;
		x2 = xwide;
		y2 = yhigh + 183.0f;
		if( sqsize1 != 1.0f ) {
			// The colour index is 400 + brightness * 8 + colour, so the colour is expected to be
			// in 0..7. For example, bright 1 and colour 3 give 411.
			sprm.drawSqure(x1, y1, x2, y2, 400 + oldWallBright1 * 8 + oldWallColor1);
		}

		// Front wall (rectangle that becomes larger from 0%)
		x1 = xwide * (1.0f-sqsize1);
		// The rectangle grows from the bottom-right corner. The vertical extent is yhigh + 366
		// because the base reaches 183 above and 183 below the play area.
		y1 = -183.0f + (yhigh + 366.0f) * (1.0f-sqsize1);
		x2 = xwide;
		y2 = yhigh + 183.0f;
		sprm.drawSqure(x1,y1,x2,y2,400 + wallBright1 * 8 + wallColor1);

		// Draw every other tile in a checkerboard pattern
		for( int w=-11; w <= 11; w++) {
			for( int h=-11; h <= 11; h++) {
				// Chooses tiles where w and h have the same parity. That gives 23x23 slots, about
				// half of them drawn.
				if( (w & 0x1) == 0x1 && (h & 0x1) == 0x1 || (w & 0x1) == 0 && (h & 0x1) == 0 ) {
					x1 = (float)h * 48.0f + px;		// xpos(tile)
					y1 = (float)w * 48.0f + py;		// ypos(tile)
					x2 = y2 = 0.0f;		// initialize

					// Image modifications (rotation and extension)
                    for( int i = 0; i < 4; i++) {
                        if( i == 0 ) {
                            x2 = x1 - 24.0f * sqsize2;
                            y2 = y1 - 24.0f * sqsize2;
                        } else if( i == 1 ) {
                            x2 = x1 + 24.0f * sqsize2;
                            y2 = y1 - 24.0f * sqsize2;
                        } else if( i == 2 ) {
                            x2 = x1 + 24.0f * sqsize2;
                            y2 = y1 + 24.0f * sqsize2;
                        } else if( i == 3 ) {
                            x2 = x1 - 24.0f * sqsize2;
                            y2 = y1 + 24.0f * sqsize2;
                        }
                        // The tile is rotated about the origin and then moved to the screen
                        // centre, so tile coordinates are centred on (0,0).
                        corners[i].x = rollX( trans( wallRotation ),x2,y2) + xwide / 2;
                        corners[i].y = rollY( trans( wallRotation ),x2,y2) + yhigh / 2;
                    }

                    sprm.drawSqure( corners[0], corners[1], corners[2], corners[3],  400 + wallBright2 * 8 + wallColor2);
                }
			}
		}
	}

	// Draws the wall with axis-aligned tiles clipped to the screen
	public void drawWall( SpriteManager sprm ){
		float x1,y1,x2,y2;

		// Display base filled wall
		x1 = 0.0f;
		y1 = -183.0f;
		x2 = xwide;
		y2 = yhigh + 183.0f;
		if( sqsize1 != 1.0f ) {
			sprm.drawSqure(x1,y1,x2,y2, 400 + oldWallBright1 * 8 + oldWallColor1);
		}

		// Draw front wall (rectangle that becomes larger from 0%)
		x1 = xwide * (1.0f-sqsize1);
		y1 = -183.0f + (yhigh + 366.0f) * (1.0f-sqsize1);
		x2 = xwide;
		y2 = yhigh + 183.0f;

		sprm.drawSqure(x1,y1,x2,y2,400 + wallBright1 * 8 + wallColor1);


		// Draw every other tile in a checkerboard pattern
		for( int h=0; h < this.ycells; h++) {
			// Even rows draw even columns and odd rows draw odd columns, which makes the
			// checkerboard. Each tile is 48 wide at full size (24 each way).
			if( (h & 0x1) == 0 ) {
				for( int w=0; w < this.xcells; w++) {
					if( (w & 0x1) == 0 ) {
						x1 = (float)w * 48.0f + px;		// xpos(tile)
						y1 = (float)h * 48.0f + py;		// ypos(tile)

						// Enlarge / shrink the tile around its center
						x2 = x1 + 24.0f * sqsize2;
						x1 = x1 - 24.0f * sqsize2;
						y2 = y1 + 24.0f * sqsize2;
						y1 = y1 - 24.0f * sqsize2;
						// Clamped to the screen, so tiles at the edges come out partly drawn.
						if( x1 < 0.0f ) x1 = 0.0f; else if ( x1 > xwide ) x1 = xwide;
						if( x2 < 0.0f ) x2 = 0.0f; else if ( x2 > xwide ) x2 = xwide;
						if( y1 < 0.0f ) y1 = 0.0f; else if ( y1 > yhigh ) y1 = yhigh;
						if( y2 < 0.0f ) y2 = 0.0f; else if ( y2 > yhigh ) y2 = yhigh;
						sprm.drawSqure(x1,y1,x2,y2, 400 + wallBright2 * 8 + wallColor2);
					}
				}
			} else {
				for( int w=0; w < this.xcells; w++) {
					// Tiles are not rotated here
					if( (w & 0x1) == 1 ) {
						x1 = (float)w * 48.0f + px;		// xpos(tile)
						y1 = (float)h * 48.0f + py;		// ypos(tile)
						x2 = x1 + 24.0f * sqsize2;
 						x1 = x1 - 24.0f * sqsize2;
						y2 = y1 + 24.0f * sqsize2;
						y1 = y1 - 24.0f * sqsize2;
						if( x1 < 0.0f ) x1 = 0.0f; else if ( x1 > xwide ) x1 = xwide;
						if( x2 < 0.0f ) x2 = 0.0f; else if ( x2 > xwide ) x2 = xwide;
						if( y1 < 0.0f ) y1 = 0.0f; else if ( y1 > yhigh ) y1 = yhigh;
						if( y2 < 0.0f ) y2 = 0.0f; else if ( y2 > yhigh ) y2 = yhigh;
						sprm.drawSqure(x1,y1,x2,y2, 400 + wallBright2 * 8 + wallColor2);

					}
				}
			}
		}
	}


	/*! @method setWcolors
	 *  @abstract  壁色の割り当て
	 * @param fc            壁表面の色味。
	 	* @param fg            壁表面の明度。
	 	* @param ic            壁内側の色味。
	 	* @param ig            壁内側の明度。
	 	*/
	public void setWcolors( int fc, int fg, int ic, int ig ){
		// Set wall color
		targetWallColor1 = fc;
		targetWallBright1 = fg;
		targetWallColor2 = ic;
		targetWallBright2 = ig;
	}


	/*! @method setInter
	 *  @abstract  次のフレームまでのフレーム数の設定
	 	*/
	public void setInter(float inter){
		// Half of inter is used as the per-step multiplier, so inter = 1 gives 0.5, the default.
		ftinter = inter / 2.0f;
	}

	/**
	 * Maps 256 rotation units to one full turn in radians. For example, 64 gives about pi/2.
	 */
	private float trans(float rot) {
		return rot / 256.0f * 2.0f * 3.141592f;
	}


}
